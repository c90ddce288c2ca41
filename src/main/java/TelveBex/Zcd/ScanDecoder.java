/*
 * Runs a frame-by-frame decode loop on the main thread. The constructor sets the format and
 * charset hints and asks the camera for a first frame, which CameraManager delivers to this
 * handler as a DECODE message. Each frame is cropped to the viewfinder area and decoded. A hit
 * ends the loop, and a miss requests the next frame. stop clears the running flag and any pending
 * messages, so a frame already on its way is dropped when it arrives.
 */
package TelveBex.Zcd;

import TelveBex.scanner.CropLuminanceSource;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Decodes preview frames one at a time until one holds a code: the frame's luminance inside the
 * viewfinder goes to ZXing; a result goes to the callback, otherwise the next frame is asked for.
 */
public final class ScanDecoder extends Handler {
	private static final int DECODE = 1;
	private final ScanCallback callback;
	private final ScanCamera camera;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean running = true;

	/** hints: the barcode formats to look for (null: all); charset: of the codes' text. */
	public ScanDecoder(ScanCallback callback, ScanCamera camera, ZcdViewFind finder, Vector hints, String charset) {
		super(Looper.getMainLooper());
		this.callback = callback;
		this.camera = camera;
		Hashtable<DecodeHintType, Object> decodeHints = new Hashtable<DecodeHintType, Object>();
		if (hints != null)
			decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, hints);
		if (charset != null)
			decodeHints.put(DecodeHintType.CHARACTER_SET, charset);
		reader.setHints(decodeHints);
		camera.requestPreviewFrame(this, DECODE);
	}

	public void stop() {
		running = false;
		removeMessages(DECODE);
	}

	@Override
	public void handleMessage(Message msg) {
		if (!running || msg.what != DECODE)
			return;
		int width = msg.arg1, height = msg.arg2;
		// The crop uses the preview frame's size, not the view's: a 640x480 frame gives left 80,
		// top 60, and an area of 480 by 360.
		Rect frame = ZcdViewFind.frame(width, height);
		Result result = null;
		try {
			CropLuminanceSource source = new CropLuminanceSource((byte[]) msg.obj, width, height,
					frame.left, frame.top, frame.width(), frame.height());
			result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// no code in this frame
		} finally {
			// The reader is reset in finally, so no state carries over to the next frame whether
			// or not decoding threw.
			reader.reset();
		}
		if (result != null) {
			callback.onScanResult(result);
		} else {
			callback.onScanStopped();
			camera.requestPreviewFrame(this, DECODE);
		}
	}
}

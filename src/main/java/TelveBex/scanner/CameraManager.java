/*
 * Wraps the legacy android.hardware.Camera. open opens the default camera once, attaches the
 * preview surface, records the preview size and starts the preview. close stops and releases the
 * camera, so a later open starts over. Frames are handed out one at a time, so each one must be
 * requested again.
 */
package TelveBex.scanner;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * Opens the camera on a preview surface and hands single preview frames, with the preview size,
 * to a handler.
 */
public class CameraManager {
	private Camera camera = null;
	private Point resolution = new Point();
	private final PreviewFrameHandler previewCallback = new PreviewFrameHandler(this, true);

	public final Point getCameraResolution() {
		return resolution;
	}

	public final Camera getCamera() {
		return camera;
	}

	public final void open(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			// Camera.open() returns null when the device has no back-facing camera.
			if (camera == null)
				throw new IOException("no camera");
		}
		camera.setPreviewDisplay(holder);
		Camera.Size size = camera.getParameters().getPreviewSize();
		resolution = new Point(size.width, size.height);
		camera.startPreview();
	}

	public final void close() {
		if (camera != null) {
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}

	/** The next preview frame goes to the handler as message what (arg1, arg2: size, obj: data). */
	public final void requestPreviewFrame(Handler handler, int what) {
		// Without an open camera the request is dropped, and the handler never gets a message.
		if (camera != null) {
			previewCallback.setHandler(handler, what);
			camera.setOneShotPreviewCallback(previewCallback);
		}
	}
}

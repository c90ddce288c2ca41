/*
 * Robolectric tests of the album, the picture viewer and the barcode scanner. Snapshots are taken
 * for real with the video page's snapshot button. The album grid and the viewer are then checked
 * against the files in the snapshot folder. The scanner is fed NV21 preview frames built here,
 * through the shadow camera. Gestures are built as raw MotionEvents so that pinch and double tap
 * reach the viewer's own handling.
 */
package TelveBex.Page;

import TelveBex.Album.ImgView;
import TelveBex.Api.ClientSdk;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import host.AppHost;
import host.ModalLooper;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Album and barcode scanner (issue 9). */
@LooperMode(LooperMode.Mode.LEGACY)
public class AlbumScanTest extends AppHost {

	/** Deletes every snapshot, then takes count of them with the video page's snapshot button. */
	void snapshots(int count) {
		freshStart();
		File dir = new File(ClientSdk.getSnapPath());
		PagePlay play = new DeviceVideoTest().open("admin", "总部", "大门东", 0, 0);
		// listFiles returns null when the folder does not exist yet, and the guard turns that into
		// an empty array.
		for (File f : dir.listFiles() == null ? new File[0] : dir.listFiles())
			f.delete();
		// Toolbar button 0 starts the video; waiting for more than two frames makes sure there is
		// a picture to capture.
		play.toolBar.findViewById(0).performClick();
		waitFor(() -> platsdk.PlatSdk.framesSent() > 2);
		for (int i = 0; i < count; i++) {
			runFor(60);
			// Thumb bar button 103 takes one snapshot; the 60 ms run before each tap spaces the
			// snapshots apart.
			play.thumbBar.findViewById(103).performClick();
		}
		play.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
		freshStart();
	}

	static Activity album() {
		FoundationTest.menu(FoundationTest.loginAs("admin", "admin")).get("相册").performClick();
		return next();
	}

	/** The file an album picture view shows. */
	static boolean shows(View view, String path) {
		// sameAs compares size and pixels, so equal images from separate decodes match.
		Bitmap shown = ((BitmapDrawable) ((ImgView) view).getDrawable()).getBitmap();
		return shown.sameAs(BitmapFactory.decodeFile(path));
	}

	@Test
	public void gridListsSnapshotsNewestFirstInThreeColumns() {
		snapshots(0);
		GridView grid = find(album().getWindow().getDecorView(), GridView.class);
		assertEquals(0, grid.getAdapter().getCount());
		snapshots(4);
		grid = find(album().getWindow().getDecorView(), GridView.class);
		runFor(50);
		assertEquals(3, grid.getNumColumns());
		assertEquals(4, grid.getAdapter().getCount());
		String[] names = new File(ClientSdk.getSnapPath()).list();
		java.util.Arrays.sort(names);
		// Grid item 0 is the name that sorts last and item 3 the one that sorts first, so the grid
		// runs in descending name order.
		assertTrue(((String) grid.getAdapter().getItem(0)).endsWith(names[3]));
		assertTrue(((String) grid.getAdapter().getItem(3)).endsWith(names[0]));
		// a picture that does not decode shows the placeholder, and the file stays
		File broken = new File(ClientSdk.getSnapPath(), "Snap_0_99999999999999999.jpg");
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(broken)) {
			out.write(new byte[] { 1, 2, 3 });
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		freshStart();
		grid = find(album().getWindow().getDecorView(), GridView.class);
		assertEquals(broken.getPath(), grid.getAdapter().getItem(0));
		// With invalid data refused, the three bytes fail to decode, so getView takes its failure
		// path. finally turns the setting back on whatever the assertion does.
		org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(false);
		try {
			assertNotNull(grid.getAdapter().getView(0, null, grid));
		} finally {
			org.robolectric.shadows.ShadowBitmapFactory.setAllowInvalidImageData(true);
		}
		assertTrue(broken.exists());
		broken.delete();
	}

	static float scale(ImgView picture) {
		// Index MSCALE_X of the 3x3 matrix values holds the horizontal scale.
		float[] values = new float[9];
		picture.getImageMatrix().getValues(values);
		return values[android.graphics.Matrix.MSCALE_X];
	}

	/** A touch screen event of the gesture that began at down, one pointer for each x, y pair. */
	static MotionEvent touch(long down, long time, int action, float... xy) {
		// Pointer ids run from 0 and every pointer is a finger. An odd trailing value in xy is
		// ignored because of the integer division.
		MotionEvent.PointerProperties[] pointers = new MotionEvent.PointerProperties[xy.length / 2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
		for (int i = 0; i < pointers.length; i++) {
			pointers[i] = new MotionEvent.PointerProperties();
			pointers[i].id = i;
			pointers[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
		}
		return MotionEvent.obtain(down, time, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0,
				android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void viewerPagesZoomsAndDeletes() {
		snapshots(4);
		GridView grid = find(album().getWindow().getDecorView(), GridView.class);
		String[] paths = new String[4];
		for (int i = 0; i < 4; i++)
			paths[i] = (String) grid.getAdapter().getItem(i);
		// Position 1 is the second picture, and the counter is 1-based, hence 2/4.
		grid.performItemClick(null, 1, 1);
		PageAlbS page = (PageAlbS) next();
		runFor(50);
		TextView counter = (TextView) page.findViewById(50003);
		assertEquals("2/4", counter.getText().toString());
		Gallery gallery = find(page.getWindow().getDecorView(), Gallery.class);
		gallery.setSelection(2);
		runFor(50);
		assertEquals("3/4", counter.getText().toString());
		// a pinch zooms the picture, a double tap fits it again
		ImgView picture = (ImgView) gallery.getSelectedView();
		float fit = scale(picture), x = gallery.getWidth() / 2f, y = gallery.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		gallery.dispatchTouchEvent(touch(t, t, MotionEvent.ACTION_DOWN, x, y));
		// (1 << 8) puts pointer index 1 into the action, since 8 is MotionEvent's pointer index
		// shift.
		gallery.dispatchTouchEvent(touch(t, t + 10, MotionEvent.ACTION_POINTER_DOWN | (1 << 8), x, y, x + 100, y));
		// The fingers move from 100 to 150 px apart, a ratio of 1.5, which is the scale asserted
		// after the gesture.
		gallery.dispatchTouchEvent(touch(t, t + 20, MotionEvent.ACTION_MOVE, x, y, x + 150, y));
		gallery.dispatchTouchEvent(touch(t, t + 30, MotionEvent.ACTION_POINTER_UP | (1 << 8), x, y, x + 150, y));
		gallery.dispatchTouchEvent(touch(t, t + 40, MotionEvent.ACTION_UP, x, y));
		assertEquals(fit * 1.5f, scale(picture), 0.001f);
		// Two taps 150 ms apart, each 50 ms long, make the double tap that fits the picture again.
		for (long down : new long[] { t + 100, t + 250 }) {
			gallery.dispatchTouchEvent(touch(down, down, MotionEvent.ACTION_DOWN, x, y));
			gallery.dispatchTouchEvent(touch(down, down + 50, MotionEvent.ACTION_UP, x, y));
		}
		assertEquals(fit, scale(picture), 0.001f);
		// cancel keeps the picture; confirm deletes it and shows the next one
		gallery.setSelection(1);
		runFor(50);
		// The negative button answers the delete confirmation with cancel.
		ModalLooper.answers.add(DialogInterface.BUTTON_NEGATIVE);
		page.findViewById(50004).performClick();
		assertTrue(new File(paths[1]).exists());
		assertEquals("2/4", counter.getText().toString());
		// the neighbour is cached, as the gallery shows it beside the picture
		gallery.getAdapter().getView(2, null, gallery);
		// Picture 1's bitmap is kept so the test can check that deleting the picture recycles it.
		Bitmap deleted = ((BitmapDrawable) ((ImgView) gallery.getAdapter().getView(1, null, gallery)).getDrawable()).getBitmap();
		page.findViewById(50004).performClick();
		assertFalse(new File(paths[1]).exists());
		assertTrue(deleted.isRecycled());
		assertEquals("2/3", counter.getText().toString());
		// After the delete, position 1 shows what was picture 2 and position 2 what was picture 3.
		assertTrue(shows(gallery.getAdapter().getView(2, null, gallery), paths[3]));
		assertTrue(shows(gallery.getAdapter().getView(1, null, gallery), paths[2]));
	}

	/** A camera preview frame (NV21) of the preview size, white, with the QR code of text in the
	 *  middle; null text gives a blank frame. */
	static byte[] frame(Camera camera, String text) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// NV21 holds a full-size luma plane followed by a half-size interleaved chroma plane:
		// 640x480 gives 307200 + 153600 = 460800 bytes.
		byte[] data = new byte[size.width * size.height * 3 / 2];
		java.util.Arrays.fill(data, (byte) 255);
		if (text != null) {
			// A 640x480 preview gets a 240 px code at left 200 and top 120. That lies inside the
			// viewfinder's centre three quarters, which span 80..560 by 60..420.
			int side = Math.min(size.width, size.height) / 2;
			BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
			int left = (size.width - side) / 2, top = (size.height - side) / 2;
			// Only luma bytes are written: a set module becomes 0, black, on the white 255
			// background.
			for (int y = 0; y < side; y++)
				for (int x = 0; x < side; x++)
					if (code.get(x, y))
						data[(top + y) * size.width + left + x] = 0;
		}
		return data;
	}

	/** The camera delivers a preview frame on the main thread; what it posts runs after. */
	static void preview(Camera camera, byte[] frame) {
		org.robolectric.shadows.ShadowLooper main = shadowOf(android.os.Looper.getMainLooper());
		// While the main looper is paused, it queues what the callback posts instead of running it
		// inside the callback.
		main.pause();
		shadowOf(camera).invokePreviewCallback(frame);
		main.unPause();
		runFor(20);
	}

	@Test
	public void scannerDecodesTheCodeInThePreviewAndSwitchesTheTorch() throws Exception {
		// the beep: a sound the player is handed, 150 ms long
		java.util.List<Object> sounds = new java.util.ArrayList<Object>();
		// Every source handed to the player is recorded and given a 150 ms length, so the test can
		// count the sounds loaded.
		org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sounds.add(source);
			return new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(150, 0);
		});
		FoundationTest.menu(FoundationTest.loginAs("admin", "admin")).get("条码").performClick();
		PageZcdz start = (PageZcdz) next();
		start.findViewById(50002).performClick();
		PageZcdc scan = (PageZcdc) next();
		// Opening the scan page loads exactly one sound.
		assertEquals(1, sounds.size());
		// createSurfaces gives the page its preview surface, after which the camera is expected to
		// be open.
		createSurfaces(scan);
		Camera camera = TelveBex.Zcd.ScanCamera.get().getCamera();
		assertNotNull(camera);
		// Button 50002 switches the torch on, and a second tap switches it off.
		scan.findViewById(50002).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		scan.findViewById(50002).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
		// a frame without a code: scanning goes on
		preview(camera, frame(camera, null));
		// A frame without a code leaves the page open, because the decoder asks for another frame.
		assertFalse(scan.isFinishing());
		preview(camera, frame(camera, "TELVEBEX-2026"));
		assertTrue(scan.isFinishing());
		Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
		// The page vibrates for 200 ms when a code is found.
		assertEquals(200L, shadowOf(vibrator).getMilliseconds());
		PageZcdz result = (PageZcdz) next();
		assertTrue(texts(result).contains("TELVEBEX-2026"));
	}
}

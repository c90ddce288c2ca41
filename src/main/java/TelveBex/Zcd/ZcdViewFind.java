/*
 * Paints the overlay in two passes: first four translucent bands around frame(), then the frame's
 * outline. The outline is green while the ScanCamera holds an open camera and gray otherwise.
 * refresh only invalidates the view, so a colour change shows on the next draw.
 */
package TelveBex.Zcd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * The viewfinder over the camera preview: the area outside the scanned frame is shaded and the
 * frame outlined. The frame is the centre three quarters, as ScanDecoder reads it.
 */
public final class ZcdViewFind extends View {
	private final Paint paint = new Paint();
	private ScanCamera scanCamera = null;

	public ZcdViewFind(Context context) {
		super(context);
	}

	public void setScanCamera(ScanCamera scanCamera) {
		this.scanCamera = scanCamera;
	}

	public void refresh() {
		invalidate();
	}

	static Rect frame(int width, int height) {
		// One eighth comes off each side: an 800x600 view gives left 100, top 75, right 700 and
		// bottom 525.
		return new Rect(width / 8, height / 8, width - width / 8, height - height / 8);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = frame(getWidth(), getHeight());
		paint.setStyle(Paint.Style.FILL);
		// ARGB with alpha 0x80: black, about half transparent.
		paint.setColor(0x80000000);
		canvas.drawRect(0, 0, getWidth(), frame.top, paint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), paint);
		// The side bands run only between frame.top and frame.bottom, so no area is shaded twice.
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(scanCamera != null && scanCamera.getCamera() != null ? Color.GREEN : Color.GRAY);
		canvas.drawRect(frame, paint);
	}
}

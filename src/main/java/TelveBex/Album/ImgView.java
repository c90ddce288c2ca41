/*
 * ImageView in matrix mode that fits, pinch-zooms and pans one bitmap. currentMatrix is the
 * transform on screen and savedMatrix is the base that scaleAt scales from, so saveMatrix must run
 * at the start of each pinch. Scale limits are set per bitmap relative to the fit scale, and every
 * accepted scale is followed by an offset that centres small content or closes edge gaps. The
 * static screen size feeds the fit scale, so setScreenSize must be called before setImageBitmap.
 */
package TelveBex.Album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

public class ImgView extends ImageView {
	/**
	 * Shared by every instance; the default of 1 scales any bitmap down to a single pixel on its
	 * longer side until setScreenSize runs.
	 */
	private static float screenWidth = 1;
	private static float screenHeight = 1;
	
	private float maxScale = 5F;
	private float minScale = 0.5F;
	private float fitScale = 1F;

	private Bitmap bitmap = null;
	private Matrix currentMatrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	
    // Offset that centres content smaller than the view, or pulls a gapped edge back to the view border.
    private static float computeOffset(float w, float l, float r, float sw) {
        float dx = 0F;
        // Example: content 300 wide in a 480 view at left 50 gives (480-300)/2-50 = 40, moving it
        // to left 90. Wider content at left 20 gives -20, and wider content ending at right 400
        // gives 80.
        if (w < sw) {
			dx = (sw - w) / 2F - l;
        }
        else if (l > 0) {
        	dx = -l;
        }
        else if (r < sw) {
        	dx = sw - r;
        }
        return dx;
    }
    
	private static float getMatrixValue(Matrix matrix, int index) {
		final float[] values = new float[9];
		matrix.getValues(values);
		return values[index];
	}
	
    public static void setScreenSize(float w, float h) {
		screenWidth = w;
		screenHeight = h;
	}
    
    private float getCurrentScale() {
		return getMatrixValue(currentMatrix, Matrix.MSCALE_X);
	}
    
	private void translateImage(final float tx, final float ty) {
		currentMatrix.postTranslate(tx, ty);
		setImageMatrix(currentMatrix);
	}
	
    public final void saveMatrix() {
    	savedMatrix.set(currentMatrix);
	}
    
	public final void scaleAt(final float s, final float px, final float py) {
		if (bitmap == null) {
			return;
		}
		final Matrix matrix = new Matrix(savedMatrix);
		matrix.postScale(s, s, px, py);
		final float scale = getMatrixValue(matrix, Matrix.MSCALE_X);
		// Out-of-range results are dropped whole: with fitScale 0.5 the limits are 0.25 and 2.5,
		// so a saved scale of 0.5 times 6 is refused.
		if ((scale > maxScale) || (scale < minScale)) {
			return;
		}
		
		setImageMatrix(matrix);
		currentMatrix.set(matrix);
		final RectF rect = new RectF(0F, 0F, bitmap.getWidth(), bitmap.getHeight());
		currentMatrix.mapRect(rect);
		final float tx = computeOffset(rect.width(), rect.left, rect.right, getWidth());
		final float ty = computeOffset(rect.height(), rect.top, rect.bottom, getHeight());
		translateImage(tx, ty);
		setImageMatrix(currentMatrix);
	}
	
	/**
	 * Both branches go through scaleAt, which scales savedMatrix, so the wanted scale is divided
	 * by savedMatrix's own scale. The result is centred about the screen centre.
	 */
	public final void zoomToFit() {
		final float savedScale = getMatrixValue(savedMatrix, Matrix.MSCALE_X);
		// Zoomed past the fit scale, the picture returns to fitScale; otherwise its current scale
		// is kept and only its placement is redone.
		if (getCurrentScale() > fitScale) {
			scaleAt(fitScale / savedScale, screenWidth / 2F, screenHeight / 2F);
		}
		else {
			scaleAt(getCurrentScale() / savedScale, screenWidth / 2F, screenHeight / 2F);
		}
	}
	
	/**
	 * Needs a bitmap. Returns false, leaving the gallery to page, when the picture fits the screen
	 * both ways, when panning would pull its left or right edge inside the screen, or when the
	 * view is off the screen edge. dy is never limited.
	 */
	public final boolean scrollBy(final float dx, final float dy) {
		boolean result = false;
		float bitmapWidthNow = getCurrentScale() * bitmap.getWidth();
		float bitmapHeightNow = getCurrentScale() * bitmap.getHeight();
		if (((int) bitmapWidthNow <= screenWidth) && ((int) bitmapHeightNow <= screenHeight)) {
			return result;
		}
		float offset = getMatrixValue(currentMatrix, Matrix.MTRANS_X);
		final Rect rect = new Rect();
		getGlobalVisibleRect(rect);
		if ((dx > 0) && ((rect.left > 0) || (bitmapWidthNow + offset < screenWidth))) {
			return result;
		}
		if ((dx < 0) && ((rect.right < screenWidth) || (offset > 0))) {
			return result;
		}
		translateImage(-dx, -dy);
		return true;
	}
	
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			((View) getParent()).onKeyDown(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled()) {
			// A back release while zoomed in past the fit scale fits the picture and consumes the key.
			if (getCurrentScale() > fitScale) {
				zoomToFit();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}
	
	
    public ImgView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public ImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }
    
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
		this.bitmap = bm;
		// Example: a 960x1280 bitmap on a 480x800 screen gives min(0.5, 0.625) = 0.5, so the
		// limits run from 0.25 to 2.5.
		fitScale = Math.min(screenWidth / this.bitmap.getWidth(), screenHeight / this.bitmap.getHeight());
		// The limits and the matrix start anew for each bitmap.
		maxScale = 5F * fitScale; 
		minScale = 0.5F * fitScale;
		setScaleType(ScaleType.MATRIX);
		currentMatrix.reset();
		float horizontalMargin = screenWidth - this.bitmap.getWidth();
		float verticalMargin = screenHeight - this.bitmap.getHeight();
		currentMatrix.postTranslate(horizontalMargin / 2F, verticalMargin / 2F);
		currentMatrix.postScale(fitScale, fitScale, screenWidth / 2F, screenHeight / 2F);
		setImageMatrix(currentMatrix);
    }
}

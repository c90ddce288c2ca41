/*
 * Gallery whose touches serve the selected ImgView first. Two-finger pinches scale it through
 * onTouch, drags pan it through onScroll before the gallery itself scrolls, double taps fit it
 * through the gesture detector, and a fling steps one item. pinchDistance carries the pinch's
 * starting finger spacing from one touch event to the next.
 */
package TelveBex.Album;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;

public class ImgGallery extends Gallery implements View.OnTouchListener{
	private GestureDetector gestureDetector = null;
	private float pinchDistance = 0;
	private int flingPosition = -1;

    private static float getPinchDistance(MotionEvent event) {
    	if (event.getPointerCount() != 2) {
    		return 0F;
    	}
		final float x = event.getX(0) - event.getX(1);
		final float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
    }

    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
    	if ((e1 == null) || (e2 == null)) {
    		return false;
    	}
    	final View v = getSelectedView();
    	if (!(v instanceof ImgView)) {
    		return false;
    	}
    	final int position = getPositionForView(v);
    	// A swipe to the right (e2 right of e1) acts as the left d-pad key and shows the previous
    	// item; a swipe to the left shows the next.
    	onKeyDown(e2.getX() > e1.getX() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
    	flingPosition = position;
    	return true;
    }
    
    /**
     * The gallery scrolls only when the selected view is not an ImgView or refuses the pan, and
     * false is returned either way.
     */
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
	        final View view = getSelectedView();
	        if (view == null) return false;
	        if (!(view instanceof ImgView)) {
	        	super.onScroll(e1, e2, distanceX, distanceY);
	        }
	        else if (!((ImgView) view).scrollBy(distanceX, distanceY)) {
	        	super.onScroll(e1, e2, distanceX, distanceY);
	        }
    	
    	return false;
    }
    
	public boolean onTouch(final View v, final MotionEvent event) {
    	final View view = getSelectedView();
    	if (!(view instanceof ImgView)) {
    		return false;
    	}
    	final ImgView iv = (ImgView) view;
    	boolean result = false;
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			pinchDistance = 0;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			pinchDistance = getPinchDistance(event);
			// scaleAt scales from this snapshot, so each move applies the ratio to the pinch
			// start: fingers 100 px apart that are now 150 apart give 1.5 times the saved scale.
			iv.saveMatrix();
			break;
		case MotionEvent.ACTION_MOVE:
			final float distance = getPinchDistance(event);
			// A move is ignored when either spacing, or the change between them, is below 10 px;
			// for example, 100 to 105 px is ignored.
			if ((pinchDistance < 10) || (distance < 10) || (Math.abs(pinchDistance - distance) < 10)) break;
			iv.scaleAt(distance / pinchDistance, (event.getX(0) + event.getX(1)) / 2F, (event.getY(0) + event.getY(1)) / 2F);
			result = true;
			break;
		default:
			pinchDistance = 0;
			break;
		}
    	return result;
    }
    
    public boolean onTouchEvent(MotionEvent event) {
    	gestureDetector.onTouchEvent(event);
    	return super.onTouchEvent(event);
    }
    
    /**
     * Registering as its own touch listener makes onTouch run before onTouchEvent, and a true
     * result from a pinch keeps that event from the gallery.
     */
    public ImgGallery(Context context) {
        super(context);
        gestureDetector = new GestureDetector(new DoubleTapListener(this));
        setOnTouchListener(this);
    }

    public ImgGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(new DoubleTapListener(this));
        setOnTouchListener(this);
    }

    public ImgGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        gestureDetector = new GestureDetector(new DoubleTapListener(this));
        setOnTouchListener(this);
    }
}

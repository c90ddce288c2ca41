/*
 * Turns horizontal flings on a view into tab selections. Attached as a touch listener, it feeds
 * every event to a GestureDetector. The detector's fling callback calls onTabSelected(1) for a
 * leftward swipe and onTabSelected(2) for a rightward one. All other gestures are ignored, and
 * every callback returns false.
 */
package UiBase.View;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class SwipeListener implements
    GestureDetector.OnGestureListener,
    View.OnTouchListener {

    private GestureDetector         detector = null;
    private TabSelectListener       callback = null;

    public SwipeListener(TabSelectListener listener) {
        super();
        callback = listener;
        detector = new GestureDetector(this);
    }

    @Override
    public final boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
        // Flings slower than 1 pixel per second horizontally are ignored.
        if (Math.abs(velocityX) < 1) {
            return false;
        }
        if (this.callback==null) return false;
        // A start x of 300 and an end x of 200 gives 100, over the 50 px threshold, so tab 1 is
        // chosen; the two checks exclude each other.
        if (e1.getX() - e2.getX() > 50) {
            Log.e("SwipeListener", "向左手势");
            callback.onTabSelected(1);
        }
        if (e2.getX() - e1.getX() > 50) { 
            Log.e("SwipeListener", "向右手势");
            callback.onTabSelected(2);
        }
        return false;
    }

    @Override
    public final void onLongPress(MotionEvent e) {
    }

    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2,float f1, float f2) {
        return false;
    }

    @Override
    public final void onShowPress(MotionEvent e) {
    }

    @Override
    public final boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public final boolean onTouch(View view,MotionEvent e) {
        return this.detector.onTouchEvent(e);
    }
}

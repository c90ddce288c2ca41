/*
 * Turns raw touch events into two gesture callbacks on a GestureListener: a pinch that reports a
 * scale ratio, or a one-finger swipe that reports one of four directions. Mode tracks the gesture
 * in progress: 0 idle, 1 one finger down, 2 two fingers spread enough to count as a pinch. State
 * is recorded on the down events and read on the up events, so the class expects full down and up
 * sequences from one view.
 */
package UiBase.ViewVideo;

import android.graphics.PointF;
import android.util.FloatMath;
import android.view.MotionEvent;

public final class GestureController
{
	private GestureListener listener = null;

	private int mode;
	private PointF startPoint = new PointF();
	private PointF midPoint = new PointF();
	private float baseDistance = 1.0f;

	/**
	 * Distance in pixels between the first two pointers, used both for the pinch start and for its
	 * end.
	 */
	private static float spacing(MotionEvent event)
	{
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		double r = Math.atan2(y, x);
		return FloatMath.sqrt(x * x + y * y);
	}

	public GestureController()
	{
		super();
		mode = 0;
	}

	public final void setListener(GestureListener base)
	{
		listener = base;
	}

	public final boolean onTouch(MotionEvent event)
	{
		// With no listener, events are still consumed but no mode is tracked.
		if (listener == null)
			return true;

		switch (event.getAction() & MotionEvent.ACTION_MASK)
		{
		case MotionEvent.ACTION_DOWN:
			// one finger
			startPoint.set(event.getX(), event.getY());
			mode = 1;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// multi finger
			baseDistance = spacing(event);
			// Two fingers closer than 10 pixels never enter pinch mode, which also keeps the later
			// division by baseDistance away from zero.
			if (baseDistance > 10.0f)
			{
				midPoint.set((event.getX(0) + event.getX(1)) / 2,
						(event.getY(0) + event.getY(1)) / 2);
				mode = 2;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			if (mode == 2)
			{
				// Ratio of end spread to start spread, for example 300 / 200 = 1.5 zooms in and
				// 100 / 200 = 0.5 zooms out.
				float earlierDist = spacing(event) / baseDistance;
				// Ratios within 15 percent of 1, such as 0.9 or 1.1, are treated as an accidental
				// pinch and not reported.
				if (Math.abs(earlierDist - 1.0f) < 0.15 == false)
					listener.onScale(earlierDist);
			}
			if (mode == 1)
			{
				double earlierAngle = Math.atan2(event.getY(0) - startPoint.y, event.getX(0)
						- startPoint.x);
				// 3: right, 1: up, 6: down, 4: left
				int dir = 4;
				// Screen y grows downward, so a move from (100,100) to (100,40) gives atan2(-60,
				// 0) = -pi/2, which falls in the up sector and yields 1. Angles outside the three
				// checked sectors keep the default 4, left.
				if (earlierAngle >= -0.25 * Math.PI && earlierAngle < 0.25 * Math.PI)
					dir = 3;
				else if (earlierAngle >= -0.75 * Math.PI && earlierAngle < -0.25 * Math.PI)
					dir = 1;
				else if (earlierAngle >= 0.25 * Math.PI && earlierAngle < 0.75 * Math.PI)
					dir = 6;
				listener.snapToPage(dir);
			}
			mode = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		default:
			mode = 0;
			break;
		}
		return true;
	}
}

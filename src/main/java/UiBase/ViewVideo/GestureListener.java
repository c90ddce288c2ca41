/*
 * Receives the results of GestureController: a swipe direction code (3 right, 1 up, 6 down, 4
 * left) or a pinch scale ratio.
 */
package UiBase.ViewVideo;

public interface GestureListener
{
	public abstract void snapToPage(int direction);

	public abstract void onScale(float multiple);
}

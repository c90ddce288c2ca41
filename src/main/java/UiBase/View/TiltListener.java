package UiBase.View;

/**
 * Called only when the tilt state changes; TiltDetector ignores the returned value.
 */
public interface TiltListener
{
	/**
	 * 横竖屏变化时触发
	 * 
	 * @param state 0竖屏，1横屏(X轴正向)，2横屏(X轴负向)
	 */
	public boolean onTiltChanged(int state);
}

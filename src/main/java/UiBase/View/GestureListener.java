package UiBase.View;

/**
 * Receives fling velocities with a direction flag, and taps with the content index.
 */
public interface GestureListener
{
	/**
	 * 滑动操作触发
	 * 
	 * @param velocityX X轴方向移动的速度
	 * @param velocityY Y轴方向移动的速度
	 * @param flag 滑动方向
	 */
	public void onFling(float velocityX,float velocityY,int flag);
	
	/**
	 * 轻击操作触发
	 * 
	 * @param flag 内容索引值
	 */
	public void onSelect(int flag);
}

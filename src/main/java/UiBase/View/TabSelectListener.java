package UiBase.View;

/**
 * Receives the index of the tab just selected and returns a boolean result.
 */
public interface TabSelectListener
{
	/**
	 * 标签被选中时触发
	 * 
	 * @param index 标签索引值
	 */
	public boolean onTabSelected(int index);
}

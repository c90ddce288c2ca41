/*
 * Wraps a ViewTabList in a LinearLayout inside a horizontal scroll view with its scroll bars
 * hidden, so a table wider than the view can be scrolled sideways. Each public method forwards to
 * the list. onLayout sizes the content to the table's total width, as reported by the adapter, and
 * to this view's own height. That total falls back to the screen width when any column is
 * weighted.
 */
package UiBase.ViewTab;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class ViewTabView extends HorizontalScrollView
{
	private LinearLayout container=null;
	private ViewTabList tabList=null;
	
	public ViewTabView(Context context)
	{
		super(context);
		setup();
	}
	
	public ViewTabView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		setup();
	}
	
	public ViewTabView(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		setup();
	}
	
	private void setup()
	{
		tabList=new ViewTabList(getContext());
		// MATCH_PARENT is only a starting value; onLayout overwrites the width with the table's
		// total width.
		tabList.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container=new LinearLayout(getContext());
		container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(tabList);
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
		addView(container);
	}
	
	/**
	 * 重置间距
	 */
	public final void reset()
	{
		tabList.reset();
	}
	
	/**
	 * 设置高亮颜色
	 * 
	 * @param color 颜色
	 */
	public final void setHighlightColor(int color)
	{
		tabList.setHighlightColor(color);
	}
	
	/**
	 * 添加标签
	 * 
	 * @param id 标签ID
	 * @param width 标签宽度，0表示平均分配父容器宽度，其他数值表示固定宽度
	 * @param backgroundColor 背景颜色，0表示无背景
	 * @param text 标签文字
	 */
	public final void addTab(int id,int width,int backgroundColor,String text)
	{
		tabList.addTab(id,width,backgroundColor,text);
	}
	
	/**
	 * 设置文本(表格)
	 * 
	 * @param row 行索引值
	 * @param col 列索引值
	 * @param text 文字内容
	 */
	public final void setCellText(int row,int col,String text)
	{
		tabList.setCellText(row,col,text);
	}
	
	/**
	 * 设置文本(标签)
	 * 
	 * @param index 标签索引值
	 * @param text 文字内容
	 */
	public final void setTabText(int index,String text)
	{
		tabList.setTabText(index,text);
	}
	
	/**
	 * 设置项目单击事件监听器
	 * 
	 * @param listener 监听器
	 */
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		tabList.setOnItemClickListener(listener);
	}
	
	/**
	 * 预先填充内容
	 */
	public final void prefillRows()
	{
		tabList.prefillRows();
	}
	
	/**
	 * 设置被选中项目
	 * 
	 * @param index 项目索引值
	 */
	public final void setSelectedPosition(int index)
	{
		tabList.setSelectedPosition(index);
	}
	
	/**
	 * 清空文本
	 */
	public final void clearTexts()
	{
		tabList.clearTexts();
	}
	
	/**
	 * 设置文本颜色
	 * 
	 * @param color 颜色
	 */
	public final void setTextColor(int color)
	{
		tabList.setTextColor(color);
	}
	
	/**
	 * 设置文本背景颜色
	 * 
	 * @param color 颜色
	 */
	public final void setCellBackground(int color)
	{
		tabList.setCellBackground(color);
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p)
	{
		return new MarginLayoutParams(p);
	}
	
	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b)
	{
		// For example, two fixed columns of 200 with margin 1 give 404, so content wider than this
		// view can scroll. A weighted column gives the screen width instead.
		int width=tabList.getTotalWidth();
		int height=getHeight();
		ViewGroup.LayoutParams params=tabList.getLayoutParams();
		
		// The width written here is read back by ViewTabList.onLayout, which prefers a positive
		// params width over its own current width; the height keeps MATCH_PARENT from setup.
		if(params!=null)
		{
			params.width=width;
		}
		
		// Logs the assigned width and height on every layout pass.
		Log.e("ViewTabView","===== "+params.width+"  ========= "+params.height);
		// Laying out the container starts its own layout pass, which in turn places the
		// ViewTabList inside it.
		container.layout(0,0,width,height);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec,heightMeasureSpec);
		// The measure spec values become the measured size directly, as in ViewTabList.
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
	}
}

/*
 * Stacks a ViewTabHead of headHeight pixels above a ListView backed by a TabCellAdapter and keeps
 * the two in step. addTab adds a header tab and a matching table column with the same width. Most
 * public methods simply forward to the header or to the adapter. onLayout places the header at the
 * top and gives the list the remaining height, preferring explicit layout-param sizes over the
 * current size.
 */
package UiBase.ViewTab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

public class ViewTabList extends ViewGroup
{
	private ViewTabHead head=null;
	private TabCellAdapter adapter=null;
	private ListView listView=null;
	/**
	 * Header height in pixels; the list receives the view's height minus this value.
	 */
	private int headHeight=70;
	
	public ViewTabList(Context context)
	{
		super(context);
		setup();
	}
	
	public ViewTabList(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		setup();
	}
	
	public ViewTabList(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
		setup();
	}
	
	private void setup()
	{
		// Every constructor calls setup while head is still null, so only the else branch runs
		// there; the if branch only re-applies the header params.
		if(head!=null)
		{
			head.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
		}
		else
		{
			head=new ViewTabHead(getContext());
			head.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headHeight));
			addView(head);
			adapter=new TabCellAdapter(getContext());
			listView=new ListView(getContext());
			// This id is replaced two lines further down by the child count, which is 1 once the
			// header has been added.
			listView.setId(122222);
			listView.setAdapter(adapter);
			listView.setDividerHeight(0);
			listView.setId(getChildCount());
			listView.setScrollingCacheEnabled(false);
			listView.setFadingEdgeLength(0);
			listView.setCacheColorHint(0);
			addView(listView);
		}
	}
	
	/**
	 * 获取总宽度
	 * 
	 * @return 总宽度
	 */
	public final int getTotalWidth()
	{
		return adapter.getTotalWidth();
	}
	
	/**
	 * 设置高亮颜色
	 * 
	 * @param color 颜色
	 */
	public final void setHighlightColor(int color)
	{
		adapter.setHighlightColor(color);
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
		head.addTab(id,width,backgroundColor,text);
		// The tab id doubles as the column index, so addCell appends a column only when the id is
		// at least the current column count. Ids 0, 1 and 2 in order give three columns, while a
		// repeated id adds a header tab but no column.
		adapter.addCell(id,width);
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
		adapter.setCellText(row,col,text);
	}
	
	/**
	 * 设置文本(标签)
	 * 
	 * @param index 标签索引值
	 * @param text 文字内容
	 */
	public final void setTabText(int index,String text)
	{
		head.setTabText(index,text);
	}
	
	/**
	 * 设置项目单击事件监听器
	 * 
	 * @param listener 监听器
	 */
	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener)
	{
		listView.setOnItemClickListener(listener);
	}
	
	/**
	 * 重置间距
	 */
	public final void reset()
	{
		head.resetGap();
		adapter.resetMargin();
	}
	
	/**
	 * 设置被选中项目
	 * 
	 * @param index 项目索引值
	 */
	public final void setSelectedPosition(int index)
	{
		adapter.setSelectedPosition(index);
		
		// Only index 0 also scrolls the list; any other index changes the highlight without
		// scrolling.
		if(index==0)
		{
			listView.setSelection(index);
		}
	}
	
	/**
	 * 预先填充内容
	 */
	public final void prefillRows()
	{
		adapter.prefillRows();
	}
	
	/**
	 * 设置文本颜色
	 * 
	 * @param color 颜色
	 */
	public final void setTextColor(int color)
	{
		adapter.setTextColor(color);
	}
	
	/**
	 * 清空文本
	 */
	public final void clearTexts()
	{
		adapter.clearTexts();
	}
	
	/**
	 * 设置文本背景颜色
	 * 
	 * @param color 颜色
	 */
	public final void setCellBackground(int color)
	{
		adapter.setCellBackground(color);
	}
	
	@Override
	protected LayoutParams generateDefaultLayoutParams()
	{
		return new MarginLayoutParams(MarginLayoutParams.MATCH_PARENT, MarginLayoutParams.MATCH_PARENT);
	}
	
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs)
	{
		return new MarginLayoutParams(getContext(),attrs);
	}
	
	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p)
	{
		return new MarginLayoutParams(p);
	}
	
	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b)
	{
		int width=getWidth();
		int height=getHeight();
		// Positive sizes in this view's own layout params take precedence over its current size,
		// which lets ViewTabView impose the table width.
		LayoutParams params=getLayoutParams();
		
		if(params.width>0)
		{
			width=params.width;
		}
		
		if(params.height>0)
		{
			height=params.height;
		}
		
		head.layout(0,0,width,headHeight);
		setLayoutParams(params);
		params=listView.getLayoutParams();
		// The list's params receive the exact size the list is laid out at; for example, height
		// 500 with the default 70-pixel header leaves 430 for the list.
		params.width=width;
		params.height=height-headHeight;
		listView.setLayoutParams(params);
		listView.layout(0,headHeight,width,height);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec,heightMeasureSpec);
		// As in the header, the measure spec values are used directly as the measured size.
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
	}
}

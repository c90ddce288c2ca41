/*
 * Lays out header tabs as TextViews side by side in one row, each inset by gap pixels on every
 * side. onLayout gives each tab its fixed width or an even share of this group's width, and writes
 * that width and the row height back into the tab's layout params. It also applies the shared text
 * colour, size and typeface at layout time. Tabs are reached by child index, in the order in which
 * addTab added them.
 */
package UiBase.ViewTab;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

public class ViewTabHead extends ViewGroup
{
	private Typeface typeface=Typeface.defaultFromStyle(Typeface.NORMAL);
	private int textColor=0xFFFFFFFF;
	private int textSize=15;
	private int gap=1;
	
	public ViewTabHead(Context context)
	{
		super(context);
	}
	
	public ViewTabHead(Context context,AttributeSet attrs)
	{
		super(context,attrs);
	}
	
	public ViewTabHead(Context context,AttributeSet attrs,int defStyle)
	{
		super(context,attrs,defStyle);
	}
	
	/**
	 * 重置间隙
	 */
	public final void resetGap()
	{
		gap=1;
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
		TextView view=new TextView(getContext());
		// Height 0 is replaced by the row height in onLayout, and width 0 marks the tab for an
		// even share.
		view.setLayoutParams(new LayoutParams(width,0));
		view.setText(text);
		view.setId(id);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(backgroundColor);
		
		// setBackgroundResource(0) removes the background drawable altogether, so colour 0 leaves
		// the tab with no background.
		if(backgroundColor==0)
		{
			view.setBackgroundResource(0);
		}
		
		addView(view);
	}
	
	/**
	 * 设置标签文字
	 * 
	 * @param index 标签索引值
	 * @param text 文字内容
	 */
	public final void setTabText(int index,String text)
	{
		// getChildAt returns null for an out-of-range index, so such a call does nothing.
		TextView view=(TextView)getChildAt(index);
		
		if(view!=null)
		{
			view.setText(text);
		}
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
		int x=gap;
		int childCount=getChildCount();
		
		if(childCount>0)
		{
			TextView view=null;
			LayoutParams p,ownParams;
			int rowHeight=getHeight();
			p=getLayoutParams();
			
			// A positive explicit layout height takes precedence over the current height.
			if(p.height>0)
			{
				rowHeight=p.height;
			}
			
			int width,height;
			
			for(int i=0;i<childCount;i++)
			{
				view=(TextView)getChildAt(i);
				p=view.getLayoutParams();
				
				if(p.width>0)
				{
					width=p.width;
				}
				else
				{
					width=getWidth();
					ownParams=getLayoutParams();
					
					if(ownParams.width>0)
					{
						width=ownParams.width;
					}
					
					// Even share with a gap on each side of every tab, e.ownParams. width 300, gap 1 and 3
					// tabs gives 300/3-2 = 98 pixels per tab.
					width=width/getChildCount()-gap*2;
				}
				
				// Writing the computed width back turns an even-share tab into a fixed-width one,
				// so later layout passes reuse the width computed first.
				p.width=width;
				p.height=rowHeight;
				height=rowHeight;
				view.setTextColor(textColor);
				view.setTextSize(textSize);
				view.setTypeface(typeface);
				// Each tab spans from gap to height minus gap vertically, and x moves on by the
				// width plus a gap on each side; for example, widths of 98 with gap 1 start the
				// tabs at 1, 101 and 201.
				view.layout(x,gap,x+p.width,height-gap);
				x+=p.width+gap*2;
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,int heightMeasureSpec)
	{
		measureChildren(widthMeasureSpec,heightMeasureSpec);
		// The incoming measure spec values are set directly as the measured width and height.
		setMeasuredDimension(widthMeasureSpec,heightMeasureSpec);
	}
}

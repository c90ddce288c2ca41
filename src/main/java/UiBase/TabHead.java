/*
 * A row of Button tabs that share the width evenly, with the selected tab highlighted. Each
 * button's id is its child index plus one, so onClick subtracts one to get the tab index, notifies
 * the TabSelectListener and swaps the two backgrounds. onLayout re-applies size, text style and
 * backgrounds to every tab on each pass, so changes made through the setters show at the next
 * layout.
 */
package UiBase;

import TelveBex.Page.R;

import UiBase.View.TabSelectListener;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class TabHead extends ViewGroup implements View.OnClickListener{
	private Context context=null;
	private TabSelectListener tabListener=null;
	/**
	 * Drawable resource ids. They stay 0 until setTabDrawables runs, and setBackgroundResource
	 * treats 0 as no background.
	 */
	private int normalBackground=0;
	private int selectedBackground=0;
	private int selectedIndex=0;
	private int tabSpacing=0;
	private int heightPadding=0;
	private Typeface typeface=Typeface.defaultFromStyle(Typeface.NORMAL);
	private int textColor=Color.WHITE;
	private int textSize=15;
	
	public TabHead(Context context){
		super(context);
		this.context=context;
	}

	public TabHead(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context=context;
	}

	public TabHead(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
	}
	
	/**
	 * Only the index changes here; the backgrounds follow at the next layout.
	 */
	public final void resetSelection(){
		selectedIndex=0;
	}
	
	public final void setTabDrawables(){
		normalBackground=R.drawable.tab_norm;
		selectedBackground=R.drawable.tab_seld;
	}
	
	public final void setTextColor(int color){
		textColor=color;
		// Besides the color, this also shrinks the tab text to 13.
		textSize=13;
	}
	
	public final void setTabListener(TabSelectListener listener){
		tabListener=listener;
	}
	
	public final void addTab(String title){
		Button view=new Button(context);
		// A 1-based id, which onClick converts back to the child index.
		view.setId(getChildCount()+1);
		view.setBackgroundResource(normalBackground);
		view.setOnClickListener(this);
		view.setText(title);
		view.setGravity(Gravity.CENTER);
		addView(view);
	}
	
	@Override
	protected void onMeasure(int wm, int hm){
		measureChildren(wm, hm);
		setMeasuredDimension(wm, hm);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		int views=getChildCount();
		if(views>0){
			int w=getWidth();
			int h=getHeight();
			ViewGroup.LayoutParams pms=getLayoutParams();
			// Positive sizes in the layout params override the actual width and height.
			if(pms.width>0)
				w=pms.width;
			if(pms.height>0)
				h=pms.height;
			
			// 标签宽度平均分布
			int avgWidth=(w+tabSpacing)/views-tabSpacing; 
			int height=h-heightPadding;
			
			for(int i=0; i<views; i++){
				Button view=(Button)getChildAt(i);
				pms=view.getLayoutParams();
				pms.width=avgWidth-tabSpacing;
				pms.height=height;
				view.setLayoutParams(pms);
				view.setTextColor(textColor);
				view.setTextSize(textSize);
				view.setTypeface(typeface);
				view.layout(i*avgWidth, 0, (i+1)*avgWidth-tabSpacing, height);
				// Every tab is reset to normal first, so only selectedIndex ends up highlighted.
				view.setBackgroundResource(normalBackground);
				if(i==selectedIndex)
					view.setBackgroundResource(selectedBackground);
			}
		}
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams(){
		// Children get MarginLayoutParams, which fill the parent by default.
		return(new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT));
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs){
		return(new ViewGroup.MarginLayoutParams(getContext(),attrs));
	}
	
	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(LayoutParams p){
		return(new ViewGroup.MarginLayoutParams(p));
	}
	
	@Override
	public void onClick(View view){
		int id=view.getId()-1;
		// Clicking the current tab does nothing. On a change, the listener is told before the
		// backgrounds swap.
		if(id!=selectedIndex){
			if(tabListener!=null)
				tabListener.onTabSelected(id);
			getChildAt(selectedIndex).setBackgroundResource(normalBackground);
			getChildAt(id).setBackgroundResource(selectedBackground);
			selectedIndex=id;
		}
	}
}

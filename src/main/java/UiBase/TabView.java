/*
 * A tabbed container: a TabHead across the top and one content view per tab below it, with only
 * the selected content visible. The head is child 0 with id -1. Each content view takes its child
 * index as its id, so the first gets 1, which equals its tab index plus one. TabHead calls
 * onTabSelected, and showTab then shows the content view whose id matches.
 */
package UiBase;

import TelveBex.Page.R;

import UiBase.View.TabSelectListener;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class TabView extends ViewGroup implements TabSelectListener{
	private Context context=null;
	private TabHead head=null;
	private int headHeight=70;
	
	public TabView(Context context){
		super(context);
		this.context=context;
		initHead();
	}

	public TabView(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context=context;
		initHead();
	}

	public TabView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		this.context=context;
		initHead();
	}
	
	/**
	 * Creates and adds the head only once; later calls just resize it to headHeight.
	 */
	private void initHead(){
		if(head==null){
			head=new TabHead(context);
			head.setId(-1);
			head.setTabListener(this);
			head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));
			addView(head);
		}else{
			head.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headHeight));
		}
	}
	
	public final void setHeadHeight(int height){
		headHeight=height;
		initHead();
	}
	
	public final void setHeadTextColor(int color){
		if(head!=null)
			head.setTextColor(color);
	}
	
	public final void setHeadBackground(){
		head.setBackgroundResource(R.drawable.tab_bg);
	}
	
	/**
	 * The head's highlight moves to the first tab at its next layout.
	 */
	public final void selectFirstTab(){
		head.resetSelection();
		showTab(0);
	}
	
	public final void resetHeadDrawables(){
		head.setTabDrawables();
	}
	
	public final void addTab(String title, View contentView){
		// Null content is skipped, so head tabs and content views stay paired.
		if(contentView!=null){
			head.addTab(title);
			// Example: after two tabs, the contents hold ids 1 and 2, and tab index 1 maps to id
			// 2.
			contentView.setId(getChildCount());
			addView(contentView);
		}
	}
	
	private void showTab(int which){
		int count=getChildCount();
		for(int i=0; i<count; i++){
			View view=getChildAt(i);
			// The head, with id -1, is never hidden.
			if(view.getId()!=-1){
				if(view.getId()==which+1)
					view.setVisibility(View.VISIBLE);
				else
					view.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	@Override
	protected void onMeasure(int wm, int hm){
		measureChildren(wm, hm);
		setMeasuredDimension(wm, hm);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom){
		int w=getWidth();
		int h=getHeight();
		ViewGroup.LayoutParams pms=getLayoutParams();
		if(pms.width>0)
			w=pms.width;
		if(pms.height>0)
			h=pms.height;
		
		int views=getChildCount();
		// The head spans the top headHeight pixels, and each content view fills the area beneath
		// it. For example, h 800 and headHeight 70 leave content 730 px tall.
		head.layout(0, 0, w, headHeight);
		for(int i=0; i<views; i++){
			View view=getChildAt(i);
			if(view.getId()!=-1){
				pms=view.getLayoutParams();
				pms.width=w;
				pms.height=h-headHeight;
				view.setLayoutParams(pms);
				view.layout(0, headHeight, w, h);
			}
		}
	}
	
	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams(){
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
	public final boolean onTabSelected(int which){
		showTab(which);
		// Returning true reports the selection as handled.
		return(true);
	}
}

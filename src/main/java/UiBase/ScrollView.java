/*
 * A horizontal pager. Each child is sized to the container and laid out side by side, so scrolling
 * by whole widths moves between pages. onInterceptTouchEvent takes over a gesture once it moves
 * sideways past the touch slop. onTouchEvent drags the content with scrollBy, and on release
 * snapToPage starts a Scroller animation that computeScroll advances frame by frame. currentPage
 * and touchMode are shared across these calls.
 */
package UiBase;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

public abstract class ScrollView extends ViewGroup
{
	/**
	 * Measured in pixels per second, to match computeCurrentVelocity(1000). The field is static,
	 * so every instance shares it.
	 */
	public static int minFlingVelocity=600; // 最小滑屏速度 
	/**
	 * 0 when idle, 1 while a drag is in progress.
	 */
	private int touchMode=0; // 用户触摸模式   
	private int touchSlop=0; // 识别滑行动作 
	private float lastX=0; // 记录用户上次触碰的X坐标 
	private VelocityTracker velocityTracker=null; // 滑行速度计算 
	private Scroller scroller=null; // 用来完成滑屏效果 
	private int currentPage=0; //当前页面 

	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b){
		int ch=getHeight();
		int left=0;
		int childCount=getChildCount();
		for(int i=0;i<childCount;i++){
			View child=this.getChildAt(i);
			// left advances even past GONE children, so a hidden child still keeps its page slot.
			if(child.getVisibility()!=View.GONE)
				child.layout(left,10,left+getWidth(),10+ch);
			left+=getWidth();
		}
	}

	@Override
	protected void onMeasure(int w, int h)
	{
		int width=MeasureSpec.getSize(w);
		int height=MeasureSpec.getSize(h);
		this.setMeasuredDimension(width,height);
		int childCount=this.getChildCount();
		for(int i=0;i<childCount;i++)
			this.getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width,MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(height,MeasureSpec.EXACTLY));
	}

	@Override
	public void computeScroll(){ 
		// Each draw pulls the next scroller position. postInvalidate keeps frames coming until the
		// animation ends.
		if(scroller!=null && scroller.computeScrollOffset()){
			scrollTo(scroller.getCurrX(),scroller.getCurrY());
			postInvalidate();
		}
	} 

	public ScrollView(Context context){
		super(context);
		initScroller();
	}

	public ScrollView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		initScroller();
	}

	// 初始化滑动条等 
	private void initScroller()
	{
		ViewConfiguration cfg=ViewConfiguration.get(getContext());
		scroller=new Scroller(getContext());
		touchSlop=cfg.getScaledTouchSlop();
	}

	// 手指抬起时页面缓慢滑行到指定view 
	private void snapToPage(int page)
	{
		currentPage=page;
		// Clamped to the last page and to the first.
		if(currentPage>getChildCount()-1) 
			currentPage=getChildCount()-1;
		if(currentPage<0) 
			currentPage=0;
		// Example: width 480, page 1 and scrollX 300 give dx 180 and a 360 ms animation, at 2 ms
		// per pixel.
		int dx=currentPage*getWidth()-getScrollX();
		scroller.startScroll(getScrollX(),0,dx,0,Math.abs(dx)*2);
		invalidate();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		int action=ev.getAction();
		if(action==MotionEvent.ACTION_MOVE && touchMode!=0)
			return true;
		float x=ev.getX();
		switch(action)
		{
			case MotionEvent.ACTION_MOVE:
				int xDiff=(int)Math.abs(lastX-x);
				if(xDiff>touchSlop)
					touchMode=1;
				break;
			case MotionEvent.ACTION_DOWN:
				lastX=x;
				// A touch during a running animation is claimed at once so the user can catch the
				// page. Otherwise this case falls through and resets touchMode.
				if(scroller.isFinished()==false)
				{
					touchMode=1;
					break;
				}
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchMode=0;
				break;
		}
		// Returning true sends the rest of the gesture to onTouchEvent.
		return touchMode!=0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) 
	{
		if(velocityTracker==null)
			velocityTracker=VelocityTracker.obtain();
		velocityTracker.addMovement(e);
		super.onTouchEvent(e);
		float x=e.getX();
		switch(e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if(scroller!=null && scroller.isFinished()==false)
					scroller.abortAnimation();
				lastX=x;
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left gives a positive dx, which scrolls the content left toward
				// the next page.
				int dx=(int)(lastX-x);
				scrollBy(dx,0);
				lastX=x;
				break;
			// Without a fast fling, the nearest page wins. For example, scrollX 300 and width 480
			// give (300 + 240) / 480 = page 1.
			case MotionEvent.ACTION_UP:
				velocityTracker.computeCurrentVelocity(1000);
				// A positive velocity is a swipe to the right, which goes back one page.
				int velocityX=(int)velocityTracker.getXVelocity();
				// 快速滑动手势，切换动画用 
				if(velocityX>minFlingVelocity && currentPage>0)
					snapToPage(currentPage-1);
				else if(velocityX<-minFlingVelocity && currentPage<getChildCount()-1)
					snapToPage(currentPage+1);
				else
					// 按进度页面切换 
					snapToPage((getScrollX()+(getWidth()/2))/getWidth());
				if(velocityTracker!=null)
				{
					velocityTracker.recycle();
					velocityTracker=null;
				}
			// ACTION_UP falls through to here, so touchMode is reset after a release as well.
			case MotionEvent.ACTION_CANCEL:
				touchMode=0;
		}
		// Always consumes the event so that the whole gesture keeps arriving.
		return true;
	}
}

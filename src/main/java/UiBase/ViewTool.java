/*
 * Lays out a row of buttons that share this view's width evenly inside a left-aligned LinearLayout
 * container. addButton creates each button, gives it the stored click listener and returns it so
 * callers can adjust it. onLayout resizes the container and every button whenever this view is
 * laid out.
 */
package UiBase;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

public class ViewTool extends ViewGroup {
	/**
	 * Given to buttons only at addButton time, so it must be set before buttons are added.
	 */
	private OnClickListener clickListener = null;
	private LinearLayout container = null;
	
	public ViewTool(Context context) {
		super(context);
		this.initViews();
	}
	
	public ViewTool(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}
	
	public ViewTool(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}	
	
	private void initViews()
	{		
		container = new LinearLayout(this.getContext());
		container.setGravity(Gravity.LEFT);		
		container.setBackgroundColor(Color.TRANSPARENT);
		
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		container.setLayoutParams(layout);
		this.addView(container);
	}
	
	/**
	 * A background of 0 gives a transparent background instead of a resource.
	 */
	public final Button addButton(String text, int id, int color, int background)
	{		
		Button button = new Button(this.getContext());
		button.setOnClickListener(clickListener);	
		button.setTextColor(color);
		button.setText(text);
		button.setTextSize(12);
		button.setGravity(Gravity.CENTER);
		if (background != 0) {
			button.setBackgroundResource(background);
		} else {
			button.setBackgroundColor(Color.TRANSPARENT);
		}
		
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		button.setLayoutParams(layout);
		
		button.setId(id);
		container.addView(button);
		return button;
	}

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
    
    @Override
    protected void onLayout(
    		boolean changed, 
    		int left, 
    		int top, 
    		int right, 
    		int bottom)
    {
    	int width = this.getWidth();
    	int height = this.getHeight();
    	
    	LayoutParams layout = this.getLayoutParams();
    	// Positive sizes in this view's own layout params win over its laid-out size; MATCH_PARENT
    	// and WRAP_CONTENT are negative and are ignored.
    	if (layout.width > 0) width = layout.width;
    	if (layout.height > 0) height = layout.height;
    	
    	layout = container.getLayoutParams();
    	layout.width = width;
    	layout.height = height;
    	container.setLayoutParams(layout);
    	container.layout(0, 0, width, height);
    	
    	// Share the width evenly among the buttons
    	if (container.getChildCount() > 0)
    	{
    		// Integer division drops the remainder: 601 pixels over 4 buttons gives 150 each and
    		// leaves 1 pixel unused.
    		int buttonWidth = width / container.getChildCount();
    		for (int i = 0; i < container.getChildCount(); i++)
    		{
    			View view = container.getChildAt(i);
    			layout = view.getLayoutParams();
    			layout.width = buttonWidth;
    			layout.height = height;
    			view.setLayoutParams(layout);
    		}
    	}
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Children are measured with this view's own specs, and the view takes the spec values as
        // its size.
        this.measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	public void setOnClickListener(OnClickListener listener)
	{
		// Replaces View.setOnClickListener without calling it, so taps on the bar itself are not
		// wired; only buttons added afterwards use the listener.
		this.clickListener = listener;
	}
}

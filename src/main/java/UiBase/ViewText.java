/*
 * Hosts a centered horizontal bar that can hold a left button, a right button and a line-backed
 * EditText in the order they are added. initViews creates the three widgets up front, but only
 * those passed through addButton or addEditText join the bar. onLayout sizes the bar to this view.
 * Once the bar has any child, it gives each button 150 pixels and the EditText the width minus
 * 330.
 */
package UiBase;

import TelveBex.Page.R;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ViewText extends ViewGroup {
	/**
	 * Handed to buttons only in addButton, so setOnClickListener must be called before adding
	 * buttons for them to report clicks.
	 */
	private OnClickListener clickListener = null;
	private LinearLayout buttonBar = null;
	private Button leftButton = null;
	private Button rightButton = null;
	private EditText editText = null;
	
	public ViewText(Context context) {
		super(context);
		this.initViews();
	}
	
	public ViewText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initViews();
	}
	
	public ViewText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initViews();
	}
	
	private void initViews()
	{
		leftButton = new Button(this.getContext());
		rightButton = new Button(this.getContext());
		editText = new EditText(this.getContext());
		
		buttonBar = new LinearLayout(this.getContext());
		buttonBar.setGravity(Gravity.CENTER);		
		buttonBar.setBackgroundColor(Color.TRANSPARENT);
		
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		buttonBar.setLayoutParams(layout);
		this.addView(buttonBar);
	}
	
	public final void addEditText()
	{
		editText.setBackgroundResource(R.drawable.login_bg_line);
		LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		editText.setLayoutParams(layout);
		editText.setId(50006);
		buttonBar.addView(editText);
	}
	
	/**
	 * A where of 1 selects the right button and any other value the left one; the bar shows
	 * buttons in call order, so the left one appears first only if it is added first.
	 */
	public final void addButton(String text, int id, int color, int where)
	{
		Button button = leftButton;
		if (1 == where)
		{
			button = rightButton;
		}
		button.setOnClickListener(this.clickListener);	
		button.setTextColor(color);
		button.setText(text);
		button.setTextSize(12);
		button.setGravity(Gravity.CENTER);
		button.setBackgroundResource(R.drawable.sun_btn);
		
		LayoutParams layout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		button.setLayoutParams(layout);
		
		button.setId(id);
		buttonBar.addView(button);
	}
	
	public final String getText()
	{
		return editText.getText().toString();
	}
	
	public final void clearText()
	{
		editText.setText("");
	}

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Children added without params get margin-aware params that fill this view.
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
    	// A fixed width or height in this view's own layout params takes precedence over its
    	// laid-out size; MATCH_PARENT and WRAP_CONTENT are negative and fall through.
    	if (layout.width > 0) width = layout.width;
    	if (layout.height > 0) height = layout.height;
    	
    	layout = buttonBar.getLayoutParams();
    	layout.width = width;
    	layout.height = height;
    	buttonBar.setLayoutParams(layout);
    	buttonBar.layout(0, 0, width, height);
    	
    	if (buttonBar.getChildCount() > 0)
    	{
    		// With a 720 by 100 view, each button gets 150 by 80 and the EditText 390 by 80, and
    		// the bar gets 5 pixels of padding on each side.
    		layout = leftButton.getLayoutParams();
    		layout.width = 150;
    		layout.height = height - 20;
    		leftButton.setLayoutParams(layout);
    		
    		layout = rightButton.getLayoutParams();
    		layout.width = 150;
    		layout.height = height - 20;
    		rightButton.setLayoutParams(layout);
    		
    		layout = editText.getLayoutParams();
    		layout.width = width - 330;
    		layout.height = height - 20;
    		editText.setLayoutParams(layout);
    		buttonBar.setPadding(5, 5, 5, 5);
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
		// Overrides View.setOnClickListener without calling it, so taps on this view itself are
		// not wired; the listener is kept only for buttons added later.
		this.clickListener = listener;
	}
}

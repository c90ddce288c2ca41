/*
 * Composes a single-line input field with an optional label to its left, an optional button to its
 * right, and a drop-down PopupWindow listing ItemListAdapter entries under the input. setHint sets
 * the label text and width and must come before buildViews, which creates the children once and a
 * new popup and adapter on each call. The adapter reports picks and deletions to the internal
 * Handler. handleMessage copies a picked entry into the input or removes a deleted one, then
 * forwards the event. onLayout places the children by hand in fixed horizontal bands.
 */
package UiBase;

import TelveBex.Page.R;

import UiBase.View.ViewLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ViewEdit extends ViewLayout 
	implements Handler.Callback, View.OnClickListener
{
	private PopupWindow popup = null;
	private RelativeLayout container = null;
	private ItemListAdapter adapter = null;
	private TextView label = null;
	/**
	 * Text of the label, read only when buildViews creates it.
	 */
	private String hint = "";
	private Handler listener = null;
	private Typeface typeface = Typeface.defaultFromStyle(Typeface.BOLD);
	private EditText input = null;
	private Button button = null;
	/**
	 * Receives the adapter's messages on the thread that created this view and passes them to
	 * handleMessage.
	 */
	private Handler handler = new Handler(this);
	private int textSize = 16;
	private int textColor = Color.BLACK;
	private int labelWidth = 0;
	private int buttonWidth = 0;
	/**
	 * Character limit for the input: 20 by default and 5 after limitLength.
	 */
	private int maxLength = 20;
	private int inputBackground = 0;
	private int buttonBackground = 0;

	public ViewEdit(Context context) {
		super(context);
	}

	public ViewEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * If the input already exists its filter is replaced at once; otherwise buildViews applies the
	 * 5-character limit when it creates the input.
	 */
	public final void limitLength() {
		maxLength = 5;
		if (null != input) {
			input.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(maxLength)});
		}
	}
	
	/**
	 * Only the adapter is updated right away; the label and input take the color when buildViews
	 * creates them.
	 */
	public final void setTextColor(int color) {
		this.textColor = color;
		if (null != adapter) {
			adapter.setTextColor(color);
        }
	}
	
	/**
	 * input exists only after buildViews, as for getText and clearFocus.
	 */
	public final void setText(String text) {
		input.setText(text);
	}
	
	/**
	 * The second argument becomes the label width in pixels; a value of 0 or less means buildViews
	 * creates neither the label nor the container.
	 */
	public final void setHint(String text, int handle) {
		this.hint = text;
		this.labelWidth = handle;
	}
	
	public final Editable getText() {
		return input.getText();
	}
	
	public final void setInputType(int type) {
		if (null != input) {
			input.setInputType(type);
			
			if (EditorInfo.TYPE_CLASS_NUMBER == type) {
				// Allows digits and a decimal point but no sign; this takes effect only after
				// buildViews has created the input.
				input.setKeyListener(new DigitsKeyListener(false, true));
			}
		}
	}
	
	public final void setLineBackground() {
		// container exists only when buildViews ran with a positive label width.
		container.setBackgroundResource(R.drawable.login_bg_line);
	}
	
	@Override
	public void clearFocus() {
		super.clearFocus();
		input.clearFocus();
	}
	
	public final void buildViews() {
		// Label, input and button are created only once, so repeated calls keep the same children;
		// the container is added before the label, so it is drawn behind it.
		if (null == label) {
			if (labelWidth > 0) {
				container = new RelativeLayout(context);
				this.addView(container);
				label = new TextView(context);
				label.setGravity(Gravity.CENTER);
				label.setTextColor(textColor);
				label.setTextSize(textSize);
				label.setTypeface(typeface);
				label.setText(hint);
				this.addView(label);
			}	
		}
		
		if (null == input) {
			input = new EditText(context);
			input.setTextSize(textSize);
			input.setTextColor(textColor);
			input.setGravity(Gravity.CENTER_VERTICAL);
			input.setSingleLine();
			input.setFilters(new InputFilter[]{
					new InputFilter.LengthFilter(maxLength)});
			input.setBackgroundResource(inputBackground);
			input.setTypeface(typeface);
			input.clearFocus();
			this.addView(input);
		}
		
		if (null == button) {
			if (buttonWidth > 0) {
				button = new Button(context);
				button.setBackgroundResource(buttonBackground);
				button.setOnClickListener(this);
				this.addView(button);
			}
		}
		
		ViewGroup.LayoutParams wrap = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		LinearLayout parent = new LinearLayout(context);
		parent.setOrientation(LinearLayout.HORIZONTAL);
		parent.setLayoutParams(wrap);
		
		ListView list = new ListView(context);
		list.setLayoutParams(wrap);
		list.setBackgroundColor(Color.WHITE);
		list.setCacheColorHint(0);
		parent.addView(list);
		
		// The popup width is this view's width at call time minus the label width, covering the
		// input and button area; the final true makes the popup focusable.
		popup = new PopupWindow(
				parent, 
				this.getWidth() - labelWidth, 
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				true);
		popup.setOutsideTouchable(true);
		// An empty background drawable lets the outside-touchable popup close on a touch outside
		// it.
		popup.setBackgroundDrawable(new BitmapDrawable());

		// A new adapter replaces the previous one, so entries are not kept across buildViews
		// calls.
		adapter = new ItemListAdapter(context, handler);
		list.setAdapter(adapter);
	}

	@Override
	public boolean handleMessage(Message message) {
		Bundle bundle = message.getData();		

		// An unknown what code leaves selIndex at 0, and that 0 is still forwarded.
		int selIndex = 0;
		switch (message.what) {
		case 1: // an item was picked from the list
			selIndex = bundle.getInt("selIndex");
			// A pick closes the popup, while a deletion leaves it open so more entries can be
			// removed.
			input.setText(adapter.getItemText(selIndex));
			popup.dismiss();
			break;

		case 2: // an item's delete was clicked
			selIndex = bundle.getInt("delIndex");
			adapter.removeItem(selIndex);
			adapter.notifyDataSetChanged();
			break;
		}

		// The forwarded message keeps the original what code and puts the index under selIndex for
		// both picks and deletions.
		if (null != this.listener) {
			Message msg = new Message();
			Bundle data = new Bundle();
			data.putInt("selIndex", selIndex);
			msg.setData(data);
			msg.what = message.what;
			this.listener.sendMessage(msg);
		}

		// Returning false lets the Handler also run its own handleMessage, which does nothing by
		// default.
		return false;
	}

	@Override
	public void onClick(View view) {
		// The x offset of labelWidth lines the popup up with the input's left edge, and -5 lifts
		// it slightly over the bottom edge.
		popup.showAsDropDown(this, labelWidth, -5);
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		Log.e("onDetachedFromWindow", "ViewEdit onDetachedFromWindow >>>>>>>>>>>>>");
	}
	
	@Override
	protected void onLayout(
    		boolean changed, 
    		int left, 
    		int top, 
    		int right, 
    		int bottom)
    {
		ViewGroup.LayoutParams layout = null;

		// label and container are used without checks, so layout needs buildViews to have run
		// first with a positive label width.
		layout = label.getLayoutParams();
		layout.width = labelWidth;
		label.setLayoutParams(layout);
    	label.layout(0, 0, labelWidth, this.getHeight());
    	
    	// The input fills the band from the label's right edge to the button's left edge; with a
    	// 400-pixel width, a label of 100 and no button, it spans 100 to 400.
    	input.layout(
    			labelWidth, 
    			0, 
    			this.getWidth() - buttonWidth, 
    			this.getHeight());

    	// The container covers the whole view behind the other children and carries the line
    	// background set by setLineBackground.
    	layout = container.getLayoutParams();
    	layout.width = this.getWidth();
    	layout.height = this.getHeight();
    	container.setLayoutParams(layout);
    	container.layout(0, 0, this.getWidth(), this.getHeight());
    	
    	if (null != button) {
    		layout = button.getLayoutParams();
    		layout.width = buttonWidth;
    		button.setLayoutParams(layout);
    		button.layout(
    				this.getWidth() - buttonWidth, 
    				0, 
    				this.getWidth(), 
    				this.getHeight());
    	}
    }
    
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Redraws the view whenever the window gains or loses focus.
		this.invalidate();	
	}
}

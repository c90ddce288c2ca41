/*
 * An input row with a label on the left, an EditText on the right, and a drop-down popup list that
 * opens on click. Messages on messageHandler, whose callback is this view, either select an item
 * or delete one from the adapter. A selection puts the item's text in the EditText and closes the
 * popup. Each message is then relayed to the listener Handler.
 */
package UiBase;

import UiBase.View.ViewLayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

public class EditSelView extends ViewLayout implements Handler.Callback, View.OnClickListener
{
	private PopupWindow popup=null;
	private ItemListAdapter adapter=null;
	private TextView label=null;
	private String text="";
	private Handler listener=null; // 控件事件监听者
	private Typeface typeface=Typeface.defaultFromStyle(Typeface.BOLD);
	private EditText editText=null; // 输入框
	private Button button=null;
	private Handler messageHandler=new Handler(this);
	// 默认属性
	private int textSize=16;
	private int textColor=Color.BLACK;
	private int dropdownWidth=0;
	private int dropdownHeight=0;
	private int splitX=0;
	private int popupPadding=0;
	private int hintSize=20;
	private int hintPadding=6;
	private int minItemHeight=0;
	private int maxItemCount=0;

	@Override
	public void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// Disables the view once it leaves the window.
		setEnabled(false);
		Log.e("onDetachedFromWindow","EditSelView onDetachedFromWindow >>>>>>>>>>>>>");
	}

	public EditSelView(Context context,AttributeSet attrs,int defStyle){
		super(context,attrs,defStyle);
	}
	public EditSelView(Context context,AttributeSet attrs){
		super(context,attrs);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
		super.onWindowFocusChanged(hasFocus);
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed,int l,int t,int r,int b){
		int w=getWidth();
		int h=getHeight();

		// splitX divides the width: the label gets 0 to splitX, and the EditText gets the rest,
		// starting 10 px down.
		label.layout(0,0,splitX,h);
		editText.layout(splitX,10,w,h);
	}
	
	@Override
	public void onClick(View view){
		// Opens the list below this view, shifted right to line up with the EditText and 5 px up.
		popup.showAsDropDown(this,splitX,-5);
	}
	
	@Override
	public boolean handleMessage(Message msg){
		Bundle b=msg.getData();
		int ret=0;
		switch(msg.what){
		// what 1 carries the chosen row under the key "selIndex".
		case 1:{
			ret=b.getInt("selIndex");
			editText.setText(adapter.getItemText(ret));
			popup.dismiss();
			break;
		}
		// what 2 carries the row to remove under the key "delIndex". notifyDataSetChanged then
		// refreshes the popup list.
		case 2:
			ret=b.getInt("delIndex");
			adapter.removeItem(ret);
			adapter.notifyDataSetChanged();
		}
		// The relayed message keeps the original what and always stores the index under
		// "selIndex", even for a deletion. Any other code relays index 0.
		if(listener!=null){
			Message m=new Message();
			Bundle t=new Bundle();
			t.putInt("selIndex",ret);
			m.setData(t);
			m.what=msg.what;
			listener.sendMessage(m);
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return(false);
	}
}

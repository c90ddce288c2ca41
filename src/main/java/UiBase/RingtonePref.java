/*
 * A ringtone preference with settable title and summary colors. onCreateView finds the title and
 * summary TextViews, keeps them, and paints them with the stored colors each time the row is
 * created. Without a setter call, the title is white and the summary light grey.
 */
package UiBase;

import android.content.Context;
import android.graphics.Color;
import android.preference.RingtonePreference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class RingtonePref extends RingtonePreference
{
	private TextView titleView=null;
	private TextView summaryView=null;
	private int titleColor=Color.WHITE;
	private int summaryColor=Color.LTGRAY;
	
	public RingtonePref(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}
	
	public RingtonePref(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public RingtonePref(Context context){
		super(context);
	}
	
	@Override
	protected View onCreateView(ViewGroup parent){
		View view=super.onCreateView(parent);
		titleView=(TextView)view.findViewById(android.R.id.title);
		summaryView=(TextView)view.findViewById(android.R.id.summary);
		titleView.setTextColor(titleColor);
		summaryView.setTextColor(summaryColor);
		return(view);
	}
	
	/**
	 * The color is remembered for future rows and is applied right away when a row already exists.
	 */
	public final void setTitleColor(int color){
		titleColor=color;
		if(titleView!=null)
			titleView.setTextColor(color);
	}
	
	/**
	 * Sets the title to 8 sp and the summary to 12 sp on the current row only. The sizes are not
	 * remembered, and nothing happens before a row exists.
	 */
	public final void applySmallText(){
		if(titleView!=null)
			titleView.setTextSize(8);
		if(summaryView!=null)
			summaryView.setTextSize(12);
	}
}

/*
 * Feeds a ListView with record rows built in code: a centered date-time line on top and, below it,
 * an icon, a text with a background image and a second text. Each addItem call appends a
 * RecordInfo. getView builds a row's views once and keeps them in a RowViewHolder tag for reuse.
 * It then rebinds the text and re-creates the layout rules on every call, so recycled rows switch
 * sides correctly.
 */
package UiBase;

import TelveBex.Page.R;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public final class RecordListAdapter extends BaseAdapter {
	private Context context = null;
	/**
	 * Applied only when a row's views are first created, so setTextColor affects only rows built
	 * after the call.
	 */
	private int textColor = Color.BLACK;
	private List<RecordInfo> items = new ArrayList<RecordInfo>();
	/**
	 * Sibling ids that the RelativeLayout rules below refer to; they only need to be distinct
	 * within one row.
	 */
	private final int imageId = 100;
	private final int titleId = 101;
	
	public RecordListAdapter(Context context) {
		this.context = context;
	}

	public final void setTextColor(int color) {
		this.textColor = color;
	}
	
	/**
	 * The title is stored in name and shown in the lower centered text, the subtitle in path and
	 * shown next to the icon, and the icon argument in position, used as that text's background;
	 * status is always the user_head drawable.
	 */
	public final void addItem(int id, long time, String title, String subtitle, int icon)
	{
		RecordInfo info = new RecordInfo();
		info.id = id;
		info.timestamp = time;
		info.name = title;
		info.path = subtitle;
		info.status = R.drawable.user_head;
		info.position = icon;
		items.add(info);
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent) {
		RecordInfo info = items.get(position);
		// Views are created only when the list passes no recycled row; a recycled row already
		// carries its holder in its tag.
		if (null == view) {
			RowViewHolder viewHolder = new RowViewHolder();
			// Set only when the holder is created, so a recycled row keeps the id of the record it
			// was first built for.
			viewHolder.position = info.id;
			viewHolder.titleView = new TextView(context);
			viewHolder.subtitleView = new TextView(context);
			viewHolder.timeView = new TextView(context);
			viewHolder.iconView = new ImageView(context);
			viewHolder.titleView.setTextColor(textColor);
			viewHolder.subtitleView.setTextColor(textColor);
			viewHolder.timeView.setTextColor(textColor);

			LinearLayout root = new LinearLayout(context);
			view = root;
			root.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));			
			root.setOrientation(LinearLayout.VERTICAL);

			LinearLayout topLn = new LinearLayout(context);
			topLn.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			topLn.setGravity(Gravity.CENTER_HORIZONTAL);
			topLn.addView(viewHolder.titleView);

			RelativeLayout bottomLn = new RelativeLayout(context);
			bottomLn.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, 
					ViewGroup.LayoutParams.WRAP_CONTENT));
			bottomLn.setPadding(10, 10, 10, 10);
			viewHolder.iconView.setId(imageId);			
			viewHolder.timeView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			viewHolder.timeView.setId(titleId);
			viewHolder.subtitleView.setGravity(Gravity.CENTER);
			bottomLn.addView(viewHolder.iconView);
			bottomLn.addView(viewHolder.timeView);
			bottomLn.addView(viewHolder.subtitleView);

			root.addView(topLn);
			root.addView(bottomLn);
			root.setTag(viewHolder);
		}

		final RowViewHolder holder = 
			(RowViewHolder) view.getTag();

		// The timestamp is passed as a Long, which DateFormat treats as milliseconds since the
		// epoch, so 0 prints the epoch in the device time zone.
		SimpleDateFormat format = 
			new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		
		holder.titleView.setText(format.format(info.timestamp));
		holder.subtitleView.setText(info.name);
		holder.timeView.setText(info.path);
		// Removes any compound drawables so only the background resource decorates the text.
		holder.timeView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		holder.timeView.setBackgroundResource(info.position);
		holder.iconView.setBackgroundResource(info.status);
		
		// Records with id 0 put the icon on the right, others on the left
		int rightType = RelativeLayout.ALIGN_PARENT_LEFT;
		int showType = RelativeLayout.RIGHT_OF;
		int leftType = RelativeLayout.LEFT_OF;
		if (info.id == 0) {
			rightType = RelativeLayout.ALIGN_PARENT_RIGHT;
			showType = RelativeLayout.LEFT_OF;
			leftType = RelativeLayout.RIGHT_OF;
		}

		// Fresh layout params are built on each bind because addRule never removes a rule; reused
		// params could hold both parent-left and parent-right alignment after a row is recycled
		// between id 0 and other ids.
		final RelativeLayout.LayoutParams iconLp = 
			new RelativeLayout.LayoutParams(100, 100);
		iconLp.addRule(rightType);
		holder.iconView.setLayoutParams(iconLp);

		final RelativeLayout.LayoutParams timeLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// For id 0 the time text sits left of the icon, otherwise right of it.
		timeLp.addRule(showType, imageId);
		holder.timeView.setLayoutParams(timeLp);

		final RelativeLayout.LayoutParams subtitleLp = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The lower text goes under the icon, and to the right of the time text for id 0 or to the
		// left of it otherwise.
		subtitleLp.addRule(RelativeLayout.BELOW, imageId);
		subtitleLp.addRule(leftType, titleId);
		holder.subtitleView.setLayoutParams(subtitleLp);
		return view;
	}
}

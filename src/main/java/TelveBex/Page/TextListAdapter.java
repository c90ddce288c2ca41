/*
 * Adapter that shows each string of a list as a TextView built from the owner's application
 * context, with the theme's first color.
 */
package TelveBex.Page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

//==============================================
//文本列表适配器
//==============================================
final class TextListAdapter extends BaseAdapter {
	final PageLoginH owner;
	List<String> items = new ArrayList<String>();
	
	public TextListAdapter(PageLoginH owner, List<String> items)
	{
		this.owner = owner;
		this.items = items;
	}

	@Override
	public final int getCount()
	{
		return items.size();
	}

	@Override
	public final Object getItem(int pos)
	{
		// Returns the position itself, not the string; callers must read items to get the text.
		return pos;
	}

	@Override
	public final long getItemId(int pos)
	{
		return pos;
	}

	@Override
	public final View getView(int position, View view, ViewGroup parent)
	{
		// A new TextView is made on every call, and the recycled view passed in is ignored.
		TextView text = new TextView(owner.getApplicationContext());
		if(items == null) {
			text = null;
		}
		else {
			text.setText(items.get(position));
			text.setTextSize(13);
			text.setTextColor(PageTheme.getThemeColor1());
		}
		return text;
	}
}

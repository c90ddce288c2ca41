/*
 * Shows a list of strings as rows of a label beside a button, and reports taps to the handler
 * given at construction rather than acting on them. Rows are recycled through a RowHolder kept as
 * the view tag; each bind writes the row index into the button's id and the label's IME action id,
 * which onClick reads back. A label tap sends what 1 with "selIndex", a button tap what 2 with
 * "delIndex".
 */
package UiBase;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ItemListAdapter extends BaseAdapter
  implements View.OnClickListener
{
  private List<String> items = new ArrayList<String>();
  private Context context = null;
  private Handler handler = null;
  private int rowHeight = 60;
  private int textSize = 15;
  private int textColor = Color.WHITE;
  private int backgroundColor = Color.BLACK;

  public ItemListAdapter(Context context, Handler handler)
  {
    this.context = context;
    this.handler = handler;
  }

  public final void onClick(View view)
  {
    // Button extends TextView, so this test must come first or button taps would be reported as
    // selections.
    if ((view instanceof Button))
    {
      Message message = new Message();
      Bundle data = new Bundle();
      data.putInt("delIndex", view.getId());
      message.setData(data);
      message.what = 2;
      this.handler.sendMessage(message);
      return;
    }
    if ((view instanceof TextView))
    {
      Message message = new Message();
      Bundle data = new Bundle();
      data.putInt("selIndex", ((TextView)view).getImeActionId());
      message.setData(data);
      message.what = 1;
      this.handler.sendMessage(message);
    }
  }

  public final void setTextColor(int color)
  {
    this.textColor = color;
    // Also switches the row background to white. Both colors are read only when a row is created,
    // so recycled rows keep their old colors.
    this.backgroundColor = Color.WHITE;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int position)
  {
    return getItemText(position);
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View view, ViewGroup parent)
  {
    RowHolder holder;
    if (view == null)
    {
      holder = new RowHolder(this);
      AbsListView.LayoutParams rowParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      LinearLayout row = new LinearLayout(this.context);
      view = row;
      row.setOrientation(LinearLayout.HORIZONTAL);
      row.setLayoutParams(rowParams);
      row.setMinimumHeight(this.rowHeight);
      row.setBackgroundColor(this.backgroundColor);
      holder.textView = new TextView(this.context);
      holder.button = new Button(this.context);
      // TableRow.LayoutParams extends LinearLayout.LayoutParams, so the horizontal row accepts
      // them; heights are in pixels.
      TableRow.LayoutParams textParams = new TableRow.LayoutParams();
      textParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      textParams.height = this.rowHeight;
      holder.textView.setLayoutParams(textParams);
      TableRow.LayoutParams buttonParams = new TableRow.LayoutParams();
      buttonParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      buttonParams.height = this.rowHeight;
      holder.button.setLayoutParams(buttonParams);
      holder.textView.setTextColor(this.textColor);
      holder.textView.setTextSize(this.textSize);
      row.addView(holder.textView);
      row.addView(holder.button);
      view.setTag(holder);
    }
    else
    {
      holder = (RowHolder)view.getTag();
    }
    // Ids and listeners are reset on every bind because a recycled row may still carry another
    // position.
    holder.button.setId(position);
    holder.textView.setText("  " + this.items.get(position));
    // The IME action id carries the row index read back in onClick
    holder.textView.setImeActionLabel(this.items.get(position), position);
    holder.textView.setOnClickListener(this);
    holder.button.setOnClickListener(this);
    return view;
  }

  /**
   * Out-of-range positions are ignored. Observers are not notified here, so a list view shows the
   * removal only after notifyDataSetChanged.
   */
  public final void removeItem(int position)
  {
    if ((position < 0) || (position >= this.items.size()))
      return;
    this.items.remove(position);
  }

  public final String getItemText(int position)
  {
    // Throws IndexOutOfBoundsException for a position outside the list; getItem shares this.
    return this.items.get(position);
  }
}

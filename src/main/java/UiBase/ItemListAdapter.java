package UiBase;

import android.content.Context;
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

/**
 * One text and one delete button per row; clicks reach the handler as what 1 with selIndex or what
 * 2 with delIndex.
 */
public final class ItemListAdapter extends BaseAdapter
  implements View.OnClickListener
{
  /**
   * Holds strings only; getView and getItemText cast each entry to String.
   */
  private List items = new ArrayList();
  private Context context = null;
  private Handler handler = null;
  private int rowHeight = 60;
  private int textSize = 15;
  /**
   * -1 is opaque white and -16777216 opaque black as ARGB ints.
   */
  private int textColor = -1;
  private int backgroundColor = -16777216;

  public ItemListAdapter(Context paramContext, Handler paramHandler)
  {
    this.context = paramContext;
    this.handler = paramHandler;
  }

  public final void onClick(View paramView)
  {
    // Button is tested first because Button extends TextView; reversing the tests would report
    // deletes as selections.
    if ((paramView instanceof Button))
    {
      Message localMessage1 = new Message();
      Bundle localBundle1 = new Bundle();
      // The button's id was set to its row position in getView.
      localBundle1.putInt("delIndex", paramView.getId());
      localMessage1.setData(localBundle1);
      localMessage1.what = 2;
      this.handler.sendMessage(localMessage1);
      return;
    }
    if ((paramView instanceof TextView))
    {
      Message localMessage2 = new Message();
      Bundle localBundle2 = new Bundle();
      localBundle2.putInt("selIndex", ((TextView)paramView).getImeActionId());
      localMessage2.setData(localBundle2);
      localMessage2.what = 1;
      this.handler.sendMessage(localMessage2);
    }
  }

  /**
   * Also switches the row background to white, which only rows created after this call pick up.
   */
  public final void setTextColor(int color)
  {
    this.textColor = color;
    this.backgroundColor = -1;
  }

  public final int getCount()
  {
    return this.items.size();
  }

  public final Object getItem(int paramInt)
  {
    return getItemText(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    RowHolder localRowHolder;
    if (paramView == null)
    {
      localRowHolder = new RowHolder(this, (byte)0);
      // -1 is MATCH_PARENT and -2 WRAP_CONTENT.
      AbsListView.LayoutParams localLayoutParams = new AbsListView.LayoutParams(-1, -2);
      LinearLayout localLinearLayout = new LinearLayout(this.context);
      paramView = localLinearLayout;
      localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
      localLinearLayout.setLayoutParams(localLayoutParams);
      localLinearLayout.setMinimumHeight(this.rowHeight);
      localLinearLayout.setBackgroundColor(this.backgroundColor);
      localRowHolder.textView = new TextView(this.context);
      localRowHolder.button = new Button(this.context);
      // Text and button both end with the fixed row height.
      TableRow.LayoutParams localLayoutParams1 = new TableRow.LayoutParams();
      localLayoutParams1.width = -1;
      localLayoutParams1.height = -2;
      localLayoutParams1.height = this.rowHeight;
      localRowHolder.textView.setLayoutParams(localLayoutParams1);
      TableRow.LayoutParams localLayoutParams2 = new TableRow.LayoutParams();
      localLayoutParams2.width = -1;
      localLayoutParams2.height = -2;
      localLayoutParams2.height = this.rowHeight;
      localRowHolder.button.setLayoutParams(localLayoutParams2);
      localRowHolder.textView.setTextColor(this.textColor);
      localRowHolder.textView.setTextSize(this.textSize);
      localLinearLayout.addView(localRowHolder.textView);
      localLinearLayout.addView(localRowHolder.button);
      paramView.setTag(localRowHolder);
    }
    else
    {
      localRowHolder = (RowHolder)paramView.getTag();
    }
    // Recycled rows are rebound on every call, so ids and labels match the current position.
    localRowHolder.button.setId(paramInt);
    localRowHolder.textView.setText("  " + (String)this.items.get(paramInt));
    // The IME action id carries the row index read back in onClick
    localRowHolder.textView.setImeActionLabel((CharSequence)this.items.get(paramInt), paramInt);
    localRowHolder.textView.setOnClickListener(this);
    localRowHolder.button.setOnClickListener(this);
    return paramView;
  }

  /**
   * Out-of-range indexes are ignored; this method does not notify the list view.
   */
  public final void removeItem(int paramInt)
  {
    if ((paramInt < 0) || (paramInt >= this.items.size()))
      return;
    this.items.remove(paramInt);
  }

  /**
   * A bad index throws IndexOutOfBoundsException, unlike removeItem.
   */
  public final String getItemText(int paramInt)
  {
    return (String)this.items.get(paramInt);
  }
}

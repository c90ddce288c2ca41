/*
 * Builds one cell per stored item for an Android list or grid: a vertical layout holding an image
 * button above a centered caption. Items keep insertion order and are addressed by id, which also
 * becomes the image button's view id, so the one shared click listener can tell buttons apart.
 * Height, padding and text settings are read each time getView builds a cell, so a change applies
 * only to cells built afterwards.
 */
package UiBase;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class ButtonGridAdapter extends BaseAdapter
{
  private List<ButtonItem> items = null;
  private View.OnClickListener clickListener = null;
  private Context context = null;
  private int buttonHeight = 0;
  private int paddingVertical = 20;
  private int paddingHorizontal = 26;
  private int textColor = Color.WHITE;
  private int textSize = 16;
  private int backgroundRes;

  public ButtonGridAdapter(Context context)
  {
    this.items = new ArrayList<ButtonItem>();
    this.context = context;
  }

  /**
   * Searches linearly for an item with the same id. A match has its image resource and label
   * replaced in place; otherwise a new item is appended. Returns 0 either way, so a duplicate id
   * never makes a second entry.
   */
  public final int addItem(int id, int backgroundRes, String title)
  {
	int i = 0;
	ButtonItem button;
	while (true)
	{
	  if (i >= this.items.size())
	  {
		button = null;
	    break;
	  }
	  button = this.items.get(i);
	  if ((button != null) && (button.id == id))
	    break;
	  i++;
	}
    if (button != null)
    {
      button.backgroundRes = backgroundRes;
      button.label = title;
      return 0;
    }
    button = new ButtonItem(this);
    button.id = id;
    button.backgroundRes = backgroundRes;
    button.label = title;
    this.items.add(button);
    return 0;
  }

  /**
   * Also sets the caption size to 14, replacing the default 16.
   */
  public final void setTextColor(int color)
  {
	this.textColor = color;
	this.textSize = 14;
  }

  public final void setItemPadding(int vertical, int horizontal)
  {
	// Each value is halved: passing 40 and 52 gives 20 and 26, the defaults.
	this.paddingVertical = (vertical / 2);
	this.paddingHorizontal = (horizontal / 2);
  }

  public final void setClickListener(View.OnClickListener listener)
  {
	this.clickListener = listener;
  }

  public final void setItemHeight(int height)
  {
	this.buttonHeight = height;
  }

  public final int getCount()
  {
	return this.items.size();
  }

  /**
   * Always null, so items can't be read back through the adapter.
   */
  public final Object getItem(int position)
  {
    return null;
  }

  public final long getItemId(int position)
  {
    return position;
  }

  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Returns null for a missing context or an out-of-range position. A recycled view is not
    // reused: each call builds the cell of its own item.
    if (this.context == null)
      convertView = null;
    else
    {
      ButtonItem item;
      if ((position >= 0) && (position < this.items.size()))
        item = this.items.get(position);
      else
        item = null;
      if (item == null)
        convertView = null;
      else
      {
        // Cell height is the button height plus vertical padding on both sides; with height 200
        // and default padding 20 the cell is 240 pixels.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.buttonHeight + 2 * this.paddingVertical);
        LinearLayout layout = new LinearLayout(this.context);
        convertView = layout;
        // The image goes above the caption.
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(layoutParams);
        layout.setPadding(this.paddingHorizontal, this.paddingVertical, this.paddingHorizontal, this.paddingVertical);
        // The cell background is the adapter-wide backgroundRes, while the image button below uses
        // its item's own resource.
        layout.setBackgroundResource(this.backgroundRes);
        ImageButton imageButton = new ImageButton(this.context);
        TextView textView = new TextView(this.context);
        imageButton.setId(item.id);
        // Image height subtracts twice the horizontal padding; with height 200 and padding 26 it
        // is 148.
        imageButton.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.buttonHeight - 2 * this.paddingHorizontal));
        imageButton.setBackgroundResource(item.backgroundRes);
        imageButton.setOnClickListener(this.clickListener);
        textView.setGravity(Gravity.CENTER);
        textView.setText(item.label);
        textView.setTextColor(this.textColor);
        textView.setTextSize(this.textSize);
        layout.addView(imageButton);
        layout.addView(textView);
      }
    }
    return convertView;
  }
}

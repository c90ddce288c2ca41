/*
 * Adds image-backed buttons to a container and keeps their margins in step. Margins are stored on
 * the builder, applied to each new button, and reapplied to all existing children when setMargins
 * runs. setChildBackground and setSecondChildEnabled use the container without a null check, so
 * setContainer must come first.
 */
package UiBase;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TableRow;

public final class TableButtonBuilder
{
  private int marginLeft = 1;
  private int marginTop = 1;
  private int marginRight = 1;
  private int marginBottom = 1;
  private View.OnClickListener clickListener = null;
  private Context context = null;
  private Typeface typeface = null;
  private ViewGroup container = null;

  public TableButtonBuilder(Context context, View.OnClickListener clickListener)
  {
    this.context = context;
    this.clickListener = clickListener;
  }

  public final void setContainerHeight(int height)
  {
    if (this.container == null)
      return;
    // The container must already have layout params, or this throws.
    ViewGroup.LayoutParams params = this.container.getLayoutParams();
    params.height = height;
    this.container.setLayoutParams(params);
  }

  public final void setChildBackground(int id, int bgResId)
  {
    // id is used as a child index, not a view id.
    View view = container.getChildAt(id);
    if (view != null)
      view.setBackgroundResource(bgResId);
  }

  public final void setEvenMargins(int parentWidth, int itemWidth, int defaultMargin)
  {
    if (container == null)
      return;
    int groupChildNum = container.getChildCount();
    int margin = 0;
    if (groupChildNum <= 0)
      margin = 0;
    else
    {
      // Splits spare width into left and right margins: parent 720, item 160 and 4 children give
      // (720 - 640) / 8 = 10, raised to defaultMargin if smaller. Top and bottom keep their stored
      // values.
      margin = (parentWidth - itemWidth * groupChildNum) / (groupChildNum * 2);
      if (margin < defaultMargin)
        margin = defaultMargin;
    }
    setMargins(margin, marginTop, margin, marginBottom);
  }

  public final void setMargins(int left, int top, int right, int bottom)
  {
    marginLeft = left;
    marginTop = top;
    marginRight = right;
    marginBottom = bottom;
    if (container == null)
      return;
    for (int i = 0; i < container.getChildCount(); i++)
    {
      View view = container.getChildAt(i);
      // The cast requires each child to carry TableRow.LayoutParams, as addButton gives them.
      TableRow.LayoutParams params = (TableRow.LayoutParams)view.getLayoutParams();
      params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
      view.setLayoutParams(params);
    }
  }

  public final void addButton(int id, int layoutWidth, int layoutHeight, int imgBackgroundId, String text)
  {
    if (container == null)
      return;
    TableRow.LayoutParams params = new TableRow.LayoutParams(layoutWidth, layoutHeight);
    // Uses the margins stored at call time.
    params.setMargins(marginLeft, marginTop, marginRight, marginBottom);
    Button button = new Button(context);
    button.setText(text);
    button.setId(id);
    button.setGravity(Gravity.BOTTOM);
    button.setTextColor(Color.WHITE);
    button.setTextSize(15.0F);
    button.setLayoutParams(params);
    button.setBackgroundResource(imgBackgroundId);
    button.setTypeface(typeface);
    button.setOnClickListener(clickListener);
    container.addView(button);
  }

  public final void setTypeface(Typeface typeface)
  {
    this.typeface = typeface;
  }

  public final void setContainer(ViewGroup tableLayout)
  {
    this.container = tableLayout;
  }

  public final void setSecondChildEnabled(boolean enabled)
  {
    View view = container.getChildAt(1);
    if (view != null)
      view.setEnabled(enabled);
  }
}

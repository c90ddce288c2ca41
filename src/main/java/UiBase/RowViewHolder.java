/*
 * Holds the icon, three text views and position of one list row.
 */
package UiBase;

import android.widget.ImageView;
import android.widget.TextView;

final class RowViewHolder
{
    public ImageView iconView;
    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public int position;
}

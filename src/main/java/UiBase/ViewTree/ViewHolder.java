package UiBase.ViewTree;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views so getView can skip rebuilding them.
 */
final class ViewHolder
{
    final TreeAdapter owner;
    CheckBox checkBox;
    ImageView expandIcon;
    TextView label;
    ImageView typeIcon;

    ViewHolder(TreeAdapter owner)
    {
        this.owner = owner;
    }
}

package UiBase.ViewTree;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row's views so getView can skip rebuilding them. The byte argument is ignored.
 */
final class ViewHolder
{
    final TreeAdapter owner;
    CheckBox checkBox;
    ImageView expandIcon;
    TextView label;
    ImageView typeIcon;

    private ViewHolder(TreeAdapter paramTree)
    {
        owner = paramTree;
    }

    ViewHolder(TreeAdapter paramTree, byte unused)
    {
        this(paramTree);
    }
}

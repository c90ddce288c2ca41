/*
 * Caches a row's label and button so ItemListAdapter can rebind recycled rows.
 */
package UiBase;

import android.widget.Button;
import android.widget.TextView;

final class RowHolder
{
    TextView textView;
    Button button;
    final ItemListAdapter owner;

    RowHolder(ItemListAdapter owner)
    {
        this.owner = owner;
    }
}

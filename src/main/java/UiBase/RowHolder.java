package UiBase;

import android.widget.Button;
import android.widget.TextView;

final class RowHolder
{
    TextView textView;
    Button button;
    final ItemListAdapter owner;

    private RowHolder(ItemListAdapter paramItemListAdapter)
    {
        this.owner = paramItemListAdapter;
    }

    /**
     * The byte parameter is ignored and only distinguishes this constructor.
     */
    RowHolder(ItemListAdapter paramItemListAdapter, byte paramByte)
    {
        this(paramItemListAdapter);
    }
}

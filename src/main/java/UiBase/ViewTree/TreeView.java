/*
 * A ListView that owns a TreeAdapter and forwards tree edits and styling to it. Nodes can be added
 * before initView, which styles the list, collapses the tree to its roots and only then attaches
 * the adapter.
 */
package UiBase.ViewTree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import java.util.List;

public class TreeView extends ListView
{
    private TreeAdapter adapter = null;

    public TreeView(Context context)
    {
        super(context);
        adapter = new TreeAdapter(context);
    }

    public TreeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        adapter = new TreeAdapter(context);
    }

    public final int addNode(int parentId, String label, String code, int userValue, int userType, int typeIcon)
    {
        return adapter.addNode(parentId, label, code, userValue, userType, typeIcon);
    }

    public final void initView()
    {
        // 0xFFFFFF has a zero alpha byte, so the background and the cache hint are fully
        // transparent.
        setBackgroundColor(0xFFFFFF);
        setFadingEdgeLength(0);
        setDrawSelectorOnTop(false);
        setCacheColorHint(0xFFFFFF);
        setDividerHeight(1);

        adapter.prepare();
        adapter.clearIcons();
        // Roots are collapsed here, so the list first shows only the top level.
        adapter.rebuildVisible();
        setAdapter(adapter);
    }

    public final void setTextColor(int color)
    {
        adapter.setTextColor(color);
    }

    /**
     * Replaces the adapter with an empty one, dropping its nodes and settings; the list keeps the
     * old adapter until initView calls setAdapter again.
     */
    public final void setContext(Context context)
    {
        adapter = new TreeAdapter(context);
    }

    public final void setData(List<TreeNode> val)
    {
        adapter.setData(val);
    }

    /**
     * Toggles the node's expansion first, redrawing when it has children, then returns the node at
     * that same position.
     */
    public final TreeNode getNode(int index)
    {
        adapter.toggleNode(index);
        return adapter.getNode(index);
    }

    public final void clearSelection()
    {
        adapter.clearIcons();
    }

    public final void resetTextSize()
    {
        adapter.resetTextSize();
    }

    public final void setRowHeight(int val)
    {
        adapter.setRowHeight(val);
    }

    public final List<TreeNode> getData()
    {
        return adapter.getData();
    }

    public final int countItems()
    {
        return adapter.clearModel();
    }

    /**
     * Needed after setData or direct node changes, which do not redraw by themselves.
     */
    public final void refresh()
    {
        adapter.notifyDataSetChanged();
    }

    public final void rebuildVisible()
    {
        adapter.rebuildVisible();
    }
}

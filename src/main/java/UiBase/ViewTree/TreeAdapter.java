/*
 * Backs a ListView with a flattened tree: every node call goes to one TreeModel, and getView reads
 * the model's visible list by position to build each row. A row is a horizontal LinearLayout
 * holding a checkbox, an expand icon, a type icon and a label. It is built once and reused through
 * a ViewHolder stored as its tag. Ticking a row's checkbox reaches onClick, which pushes the new
 * state down the subtree and redraws. Row height is applied only when a row is first built, while
 * text size and colour are applied on every bind.
 */
package UiBase.ViewTree;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public final class TreeAdapter extends BaseAdapter implements View.OnClickListener
{
    private Context context = null;
    private TreeModel model = new TreeModel();
    /**
     * Height in pixels for new rows only, so changing it does not resize rows already built and
     * recycled by the list.
     */
    private int rowHeight = 90;
    /**
     * -1 means unset; getView shows the expand icon only when neither this nor collapsedIcon is
     * -1.
     */
    private int expandedIcon = -1;
    private int collapsedIcon = -1;
    /**
     * Passed to TextView.setTextSize, so it is in scaled pixels; resetTextSize sets 15, not this
     * initial 16.
     */
    private int textSize = 16;
    /**
     * ARGB colour; the default is opaque white.
     */
    private int textColor = 0xFFFFFFFF;

    public TreeAdapter(Context context)
    {
        this.context = context;
    }

    public final int addNode(int parentId, String label, String code, int userValue, int userType, int typeIcon)
    {
        return model.addNode(parentId, label, code, userValue, userType, typeIcon);
    }

    public final void resetTextSize()
    {
        textSize = 15;
    }

    public final void setTextColor(int color)
    {
        textColor = color;
    }

    public final void setData(List<TreeNode> nodes)
    {
        model.setNodes(nodes);
    }

    public final TreeNode getNode(int index)
    {
        return model.getVisibleNode(index);
    }

    public final void clearIcons()
    {
        collapsedIcon = -1;
        expandedIcon = -1;
    }

    /**
     * Empties both node lists of the model and returns its result, which is always 0.
     */
    public final int clearModel()
    {
        return model.clear();
    }

    /**
     * The index must lie within the visible count, since the model reads it with List.get; a leaf
     * makes the model return false, so nothing is redrawn.
     */
    public final void toggleNode(int index)
    {
        if (model.toggleExpanded(index))
            notifyDataSetChanged();
    }

    public final List<TreeNode> getData()
    {
        return model.getAllNodes();
    }

    public final void setRowHeight(int val)
    {
        rowHeight = val;
    }

    public final void prepare()
    {
        // Nothing has to be prepared before the adapter is attached.
    }

    public final void rebuildVisible()
    {
        model.rebuildVisible();
    }

    @Override
    public final int getCount()
    {
        return model.getVisibleCount();
    }

    @Override
    public final Object getItem(int index)
    {
        return model.getVisibleNode(index);
    }

    @Override
    public final long getItemId(int index)
    {
        // The position serves as the id, so ids shift whenever nodes are expanded or collapsed.
        return index;
    }

    /**
     * convertView is null when the list has no row to recycle; a new row then gets its holder as
     * tag, so a recycled row already carries one for the cast below.
     */
    @Override
    public final View getView(int index, View convertView, ViewGroup parent)
    {
        View view = convertView;
        if (convertView == null)
        {
            LinearLayout row = new LinearLayout(context);
            view = row;
            // The height is the current rowHeight.
            row.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, rowHeight));
            row.setGravity(Gravity.LEFT);

            ViewHolder holder = new ViewHolder(this);

            holder.checkBox = new CheckBox(context);
            holder.expandIcon = new ImageView(context);
            holder.typeIcon = new ImageView(context);
            holder.label = new TextView(context);

            // Only the checkbox is wired to onClick, which finds its node through the tag set
            // during binding.
            holder.checkBox.setOnClickListener(this);
            holder.expandIcon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));
            holder.typeIcon.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));
            holder.label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.MATCH_PARENT));

            holder.label.setBackgroundColor(Color.TRANSPARENT);
            holder.label.setGravity(Gravity.CENTER);
            row.addView(holder.checkBox);
            row.addView(holder.expandIcon);
            row.addView(holder.typeIcon);
            row.addView(holder.label);
            row.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) view.getTag();

        TreeNode node = model.getVisibleNode(index);
        // An index outside the visible list gives null and leaves a recycled row showing its
        // previous content.
        if (node != null)
        {
            holder.checkBox.setTag(node);
            holder.checkBox.setChecked(node.isChecked());
            if (node.isSelectable())
                holder.checkBox.setVisibility(View.VISIBLE);
            else
                holder.checkBox.setVisibility(View.GONE);

            // A leaf never shows the expand icon, and neither does any row while either icon id is
            // -1, as after clearIcons.
            if (node.isLeaf() || (expandedIcon == -1) || (collapsedIcon == -1))
                holder.expandIcon.setVisibility(View.GONE);
            else
            {
                holder.expandIcon.setVisibility(View.VISIBLE);
                if (node.isExpanded())
                    holder.expandIcon.setImageResource(expandedIcon);
                else
                    holder.expandIcon.setImageResource(collapsedIcon);
            }

            // A type icon of -1 hides the view with INVISIBLE rather than GONE, so the label keeps
            // the same offset as rows that have an icon.
            if (node.getTypeIcon() != -1)
            {
                holder.typeIcon.setImageResource(node.getTypeIcon());
                holder.typeIcon.setVisibility(View.VISIBLE);
            }
            else
                holder.typeIcon.setVisibility(View.INVISIBLE);

            holder.label.setTextSize(textSize);
            holder.label.setTextColor(textColor);
            holder.label.setText(node.getLabel());
            // Each level below a root adds 45 px of left padding to a base of 15 px; a node two
            // levels down gets 2*45+15 = 105 px.
            view.setPadding(node.getIndent() * 45 + 15, 3, 3, 3);
        }
        return view;
    }

    @Override
    public final void onClick(View view)
    {
        // The checkbox has already flipped itself when this runs, so isChecked is the new state,
        // pushed to the node and every descendant; the redraw then shows the children ticked too.
        TreeNode node = (TreeNode) view.getTag();
        boolean check = ((CheckBox) view).isChecked();
        model.setCheckedRecursive(node, check);
        notifyDataSetChanged();
    }
}

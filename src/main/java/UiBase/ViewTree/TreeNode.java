/*
 * Holds one tree entry: a label, caller values, a type icon id and check, expand and select flags,
 * linked up to a parent and down to children. Its place in the tree is read by walking parent
 * links: getDepth and getIndent count the steps to a root, and hasCollapsedAncestor stops at the
 * first collapsed ancestor. Nodes start expanded, unchecked and not selectable.
 */
package UiBase.ViewTree;

import java.util.ArrayList;
import java.util.List;

public final class TreeNode
{
    private TreeNode parent = null;
    private List<TreeNode> children = new ArrayList<TreeNode>();
    private int typeIcon = -1;
    private boolean checked = false;
    private boolean expanded = true;
    private boolean selectable = false;
    private int parentId = -1;
    private int id = -1;
    private String label;
    private String code;
    private int userValue;
    private int userType;

    /**
     * parent is the parent's id, not a node; the link itself is set later through setParent.
     */
    public TreeNode(String label, String code, int parent, int id, int typeIcon, int userValue, int userType)
    {
        this.label = label;
        this.code = code;
        this.parentId = parent;
        this.typeIcon = typeIcon;
        this.id = id;
        this.userValue = userValue;
        this.userType = userType;
    }

    public final TreeNode getParent()
    {
        return parent;
    }

    public final void setParent(TreeNode node)
    {
        parent = node;
    }

    public final void setChecked(boolean checked)
    {
        this.checked = checked;
    }

    public final List<TreeNode> getChildren()
    {
        return children;
    }

    public final void addChild(TreeNode node)
    {
        // Duplicates are skipped, which matters because the model links the same node once per
        // list it adds it to.
        if (!children.contains(node))
            children.add(node);
    }

    public final void setExpanded(boolean expanded)
    {
        this.expanded = expanded;
    }

    public final int getDepth()
    {
        int depth;
        if (parent == null)
            depth = 0;
        else
            depth = 1 + parent.getDepth();
        return depth;
    }

    public final boolean isRoot()
    {
        return parent == null;
    }

    public final int getTypeIcon()
    {
        return typeIcon;
    }

    public final boolean isChecked()
    {
        return checked;
    }

    public final boolean isExpanded()
    {
        return expanded;
    }

    public final boolean isSelectable()
    {
        return selectable;
    }

    public final String getLabel()
    {
        return label;
    }

    public final int getUserValue()
    {
        return userValue;
    }

    /**
     * Counts parent links up to the root, exactly as getDepth does: a root gives 0 and its child
     * gives 1.
     */
    public final int getIndent()
    {
        int indent;
        if (parent == null)
            indent = 0;
        else
            indent = 1 + parent.getIndent();
        return indent;
    }

    /**
     * Starts from the parent, not the node itself, so a collapsed node stays visible while its
     * subtree is hidden.
     */
    public final boolean hasCollapsedAncestor()
    {
        boolean collapsed = false;
        TreeNode node = this;
        while (node.parent != null)
        {
            if (!node.parent.expanded)
            {
                collapsed = true;
                break;
            }
            node = node.parent;
        }

        return collapsed;
    }

    /**
     * A node is a leaf when its children list is empty, whatever its expanded flag says.
     */
    public final boolean isLeaf()
    {
        return children.size() <= 0;
    }

    public final int getId()
    {
        return id;
    }

    public final int getParentId()
    {
        return parentId;
    }
}

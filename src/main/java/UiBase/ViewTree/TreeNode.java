package UiBase.ViewTree;

import java.util.ArrayList;
import java.util.List;

/**
 * One tree entry. TreeModel.attachNode links parent and children from parentId; the constructor
 * does not.
 */
public final class TreeNode
{
    private TreeNode parent = null;
    private List children = new ArrayList();
    private int typeIcon = -1;
    private boolean checked = false;
    /**
     * Nodes start expanded and unselectable, so their checkbox stays hidden. Nothing shown here
     * sets selectable.
     */
    private boolean expanded = true;
    private boolean selectable = false;
    private int parentId = -1;
    private int id = -1;
    private String label;
    private String code;
    private int userValue;
    private int userType;

    /**
     * The argument order differs from addNode: label, code, parent id, own id, typeIcon,
     * userValue, userType.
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

    public final void setParent(TreeNode paramNode)
    {
        parent = paramNode;
    }

    public final void setChecked(boolean paramBoolean)
    {
        checked = paramBoolean;
    }

    public final List getChildren()
    {
        return children;
    }

    public final void addChild(TreeNode paramNode)
    {
        // Adding the same child twice has no effect.
        if (!children.contains(paramNode))
            children.add(paramNode);
    }

    public final void setExpanded(boolean paramBoolean)
    {
        expanded = paramBoolean;
    }

    /**
     * Counts parent links: a root is 0 and its child is 1. Recursion goes as deep as the tree.
     */
    public final int getDepth()
    {
        int i;
        if (parent == null)
            i = 0;
        else
            i = 1 + parent.getDepth();
        return i;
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
     * Same count as getDepth. The adapter multiplies it for row padding.
     */
    public final int getIndent()
    {
        int i;
        if (parent == null)
            i = 0;
        else
            i = 1 + parent.getIndent();
        return i;
    }

    /**
     * True if any ancestor is collapsed; this node's own flag is not checked. A root always
     * returns false.
     */
    public final boolean hasCollapsedAncestor()
    {
        boolean bExist = false;
        TreeNode localTreeNode = this;
        while (localTreeNode.parent != null)
        {
            if (!localTreeNode.parent.expanded)
            {
                bExist = true;
                break;
            }
            localTreeNode = localTreeNode.parent;
        }

        return bExist;
    }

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

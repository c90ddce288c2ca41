/*
 * Keeps every node in allNodes and the rows on screen in visibleNodes, both in insertion order.
 * addNode hands out rising ids from 0 and links each node to the first node already listed whose
 * id equals its parent id. Expansion changes rebuild the visible list through filterVisible, which
 * drops any node under a collapsed ancestor. rebuildVisible instead collapses every root and shows
 * only the roots.
 */
package UiBase.ViewTree;

import java.util.ArrayList;
import java.util.List;

public final class TreeModel
{
    private List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
    private List<TreeNode> allNodes = new ArrayList<TreeNode>();
    /**
     * Last id handed out; clear does not reset it, so ids keep rising after a clear.
     */
    private int lastId = -1;

    /**
     * Parents must be added before their children, since only nodes already in the list are
     * searched; a parent id with no match leaves the node a root. The same node goes through here
     * once per list, and addChild ignores the second link. Always returns 0.
     */
    private static int attachNode(List<TreeNode> nodes, TreeNode added)
    {
        nodes.add(added);
        int index = 0;
        while (index < nodes.size())
        {
            TreeNode node = nodes.get(index);
            if (node.getId() == added.getParentId())
            {
                node.addChild(added);
                added.setParent(node);
                break;
            }
            index++;
        }

        return 0;
    }

    private void filterVisible()
    {
        visibleNodes.clear();
        int index = 0;

        while (index < allNodes.size())
        {
            TreeNode node = allNodes.get(index);
            // A node is hidden as soon as any ancestor, not only its parent, is collapsed.
            if ((!node.hasCollapsedAncestor()) || (node.isRoot()))
                visibleNodes.add(node);

            index++;
        }
    }

    public final int clear()
    {
        visibleNodes.clear();
        allNodes.clear();
        return 0;
    }

    public final int addNode(int parentId, String label, String code, int userValue, int userType, int typeIcon)
    {
        lastId++;
        int returnId = lastId;
        TreeNode node = new TreeNode(label, code, parentId, returnId, typeIcon, userValue, userType);

        // The node joins the visible list at once, even under a collapsed parent, until the next
        // filter or rebuild.
        attachNode(visibleNodes, node);
        attachNode(allNodes, node);
        return returnId;
    }

    public final TreeNode getVisibleNode(int index)
    {
        TreeNode node = null;
        if ((index >= 0) && (index < visibleNodes.size()))
            node = visibleNodes.get(index);

        return node;
    }

    /**
     * Walks the children lists depth first; a null node throws.
     */
    public final void setCheckedRecursive(TreeNode node, boolean checked)
    {
        node.setChecked(checked);

        int index = 0;
        while (index < node.getChildren().size())
        {
            setCheckedRecursive(node.getChildren().get(index), checked);
            index++;
        }
    }

    public final void setNodes(List<TreeNode> nodes)
    {
        // The caller's list itself becomes the backing list, and its nodes' parent links must
        // already be set, since visibility is worked out from them.
        this.allNodes = nodes;
        filterVisible();
    }

    public final List<TreeNode> getAllNodes()
    {
        return allNodes;
    }

    public final boolean toggleExpanded(int index)
    {
        // List.get throws for an index outside the visible list, so the null check only catches
        // null entries.
        TreeNode node = visibleNodes.get(index);
        boolean result = false;

        if ((node != null) && (!node.isLeaf()))
        {
            node.setExpanded(!node.isExpanded());
            filterVisible();
            result = true;
        }

        return result;
    }

    public final void rebuildVisible()
    {
        visibleNodes.clear();

        int index = 0;
        while (index < allNodes.size())
        {
            TreeNode node = allNodes.get(index);
            // Only roots have indent 0; each is collapsed and added, so the list shrinks to the
            // top level.
            if (node.getIndent() <= 0)
            {
                if (node.getIndent() < 0)
                    node.setExpanded(true);
                else
                    node.setExpanded(false);

                visibleNodes.add(node);
            }
            index++;
        }
    }

    public final int getVisibleCount()
    {
        return visibleNodes.size();
    }
}

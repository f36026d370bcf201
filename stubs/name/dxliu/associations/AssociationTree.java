// Stand-in for name.dxliu.associations.AssociationTree, which no registry serves:
// an association tree walked from its root.
package name.dxliu.associations;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AssociationTree {

    private final AssociationNode root;

    private AssociationTree(AssociationNode root) {
        this.root = root;
    }

    public static AssociationTree newInstance(AssociationNode root) {
        return new AssociationTree(root);
    }

    /** Every node, pre-order from the root, children in the order of the code. */
    public Iterator<AssociationNode> getDFSIterator() {
        List<AssociationNode> order = new ArrayList<>();
        addPreOrder(root, order);
        return order.iterator();
    }

    private static void addPreOrder(AssociationNode node, List<AssociationNode> order) {
        order.add(node);
        for (AssociationNode child : node.children) {
            addPreOrder(child, order);
        }
    }
}

// Stand-in for name.dxliu.associations.AssociationNode, which no registry serves:
// a node of an association tree, built from canonical code.
package name.dxliu.associations;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class AssociationNode {

    /** Closes a node in canonical code; no id or relation takes this value. */
    public static final int $ = Integer.MIN_VALUE;

    private final int id;
    private final int relation;
    private final AssociationNode father;
    final List<AssociationNode> children = new ArrayList<>();

    private AssociationNode(int id, int relation, AssociationNode father) {
        this.id = id;
        this.relation = relation;
        this.father = father;
    }

    public int getId() {
        return id;
    }

    /** Signed relation id of the edge to the father: positive points from the father to this node, 0 for the root. */
    public int getRelation() {
        return relation;
    }

    public AssociationNode getFather() {
        return father;
    }

    /**
     * Builds the tree of canonical code: the root's id, then for each child of the
     * current node its relation id and id followed by its own children, and $ closing it;
     * a last $ closes the root.
     *
     * @return the root
     */
    public static AssociationNode constructViaCanonicalCode(List<Integer> codes) {
        AssociationNode root = new AssociationNode(codes.get(0), 0, null);
        Stack<AssociationNode> path = new Stack<>();
        path.push(root);
        for (int i = 1; i < codes.size(); ) {
            if (codes.get(i) == $) {
                path.pop();
                i++;
            } else {
                AssociationNode child = new AssociationNode(codes.get(i + 1), codes.get(i), path.peek());
                path.peek().children.add(child);
                path.push(child);
                i += 2;
            }
        }
        return root;
    }
}

/*
 * Measures how different two association trees are, as a graph edit cost found by A* search. Nodes
 * whose ids are query entities act as anchors: Initialize pairs them in DFS order and fixes their
 * edge cost. The search then maps each remaining first-tree node, in DFS order, to deletion or to
 * a still-unused second-tree node. Each search Node keeps its edit list with node cost GN, edge
 * cost GE and heuristic H. calculate keeps expanding the open Node of least F until that Node
 * covers the whole first tree; its F then also holds Withdraw's charge for unused second-tree
 * nodes and edges. The code-list getDistance rebuilds both trees from canonical codes and
 * normalises that cost. OpenList and CloseList are instance fields that each calculate call
 * replaces.
 */
package ws.renbelix.summarization.mpsimp;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import name.dxliu.associations.AssociationNode;
import name.dxliu.associations.AssociationTree;

import ws.renbelix.summarization.mps.ClassDistance;
import ws.renbelix.summarization.mps.PatternDistance;

public class AStarPatternDistanceImp implements PatternDistance {

    /**
     * Supplies substitution costs; the no-argument constructor leaves it null, so NodeEditCost
     * then fails on any two different nonzero ids.
     */
    private ClassDistance cdis;
    private boolean DEBUG_MODE = false;

    public AStarPatternDistanceImp() {
    }

    /**
     * Turns on printing of costs in calculate and NodeEditCost.
     */
    public void DEBUG() {
        DEBUG_MODE = true;
    }

    public AStarPatternDistanceImp(ClassDistance cdis) {
        this.cdis = cdis;
    }

    /**
     * One pairing in an edit path; a null fromG2 means the first-tree node is deleted.
     */
    public class Mapping {
        public AssociationNode fromG1;
        public AssociationNode fromG2;

        public Mapping(AssociationNode fromG1, AssociationNode fromG2) {
            super();
            this.fromG1 = fromG1;
            this.fromG2 = fromG2;
        }

    }

    public class Node {

        public Node(ArrayList<Mapping> editlist) {
            super();
            this.editlist = editlist;
        }

        /**
         * Holds the anchor pairs first, then one mapping per first-tree node in DFS order, so its
         * size minus the anchor count is the index of the next node to map.
         */
        public ArrayList<Mapping> editlist = new ArrayList<>();
        /**
         * Second-tree non-anchor nodes that no mapping on this path has used yet.
         */
        public ArrayList<AssociationNode> nodesUnmapped = new ArrayList<>();
        public Node parent;
        /**
         * GE and GN are the accumulated edge and node edit costs, H estimates the rest, and F is
         * their sum, plus Withdraw once the Node is complete.
         */
        public double GE = 0;
        public double GN = 0;
        public double H = 0;
        public double F = 0;

        public boolean ifcompleted(int G1Size) {
            // G1Size counts the anchors plus the other first-tree nodes.
            if (editlist.size() == G1Size) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Within this class, CloseList only ever receives the start node.
     */
    public ArrayList<Node> OpenList = new ArrayList<Node>();
    public ArrayList<Node> CloseList = new ArrayList<Node>();

    public double getDistance(List<Integer> queryEntities, AssociationTree tree1, AssociationTree tree2) {
        Iterator<AssociationNode> itan1 = tree1.getDFSIterator();
        Iterator<AssociationNode> itan2 = tree2.getDFSIterator();

        ArrayList<AssociationNode> Searchings1 = new ArrayList<>();
        ArrayList<AssociationNode> Searchings2 = new ArrayList<>();

        ArrayList<AssociationNode> G1Nodes = new ArrayList<>();
        ArrayList<AssociationNode> G2Nodes = new ArrayList<>();

        while (itan1.hasNext()) {
            AssociationNode node = itan1.next();
            // Query entities become anchors; every other node is one the search must map.
            if (queryEntities.contains(node.getId())) {
                Searchings1.add(node);
            } else {
                G1Nodes.add(node);
            }
        }

        while (itan2.hasNext()) {
            AssociationNode node = itan2.next();
            if (queryEntities.contains(node.getId())) {
                Searchings2.add(node);
            } else {
                G2Nodes.add(node);
            }
        }

        // Unlike the code-list overload, this returns the raw cost without normalisation.
        return calculate(Searchings1, Searchings2, G1Nodes, G2Nodes);
    }

    @Override
    public double getDistance(List<Integer> queryEntities, List<Integer> codesIn1, List<Integer> codesIn2) {
        AssociationTree tree1 = AssociationTree.newInstance(AssociationNode.constructViaCanonicalCode(codesIn1));
        Iterator<AssociationNode> itan1 = tree1.getDFSIterator();

        AssociationTree tree2 = AssociationTree.newInstance(AssociationNode.constructViaCanonicalCode(codesIn2));
        Iterator<AssociationNode> itan2 = tree2.getDFSIterator();

        ArrayList<AssociationNode> Searchings1 = new ArrayList<>();
        ArrayList<AssociationNode> Searchings2 = new ArrayList<>();

        ArrayList<AssociationNode> G1Nodes = new ArrayList<>();
        ArrayList<AssociationNode> G2Nodes = new ArrayList<>();

        while (itan1.hasNext()) {
            AssociationNode node = itan1.next();
            if (queryEntities.contains(node.getId())) {
                Searchings1.add(node);
            } else {
                G1Nodes.add(node);
            }
        }

        while (itan2.hasNext()) {
            AssociationNode node = itan2.next();
            if (queryEntities.contains(node.getId())) {
                Searchings2.add(node);
            } else {
                G2Nodes.add(node);
            }
        }

        // max is built from the side with more non-anchor nodes. Example: 3 non-anchor and 2
        // anchor nodes in the first tree and 1 in the second give 2 * (3 + 2 - 1) + 1 = 9, so a
        // cost of 4 returns sqrt(4 / 9) ≈ 0.67. When max is 0, the double division gives NaN or
        // infinity.
        int max;
        if (G1Nodes.size() >= G2Nodes.size()) {
            max = 2 * (G1Nodes.size() + Searchings1.size() - 1) + G2Nodes.size();
        } else {
            max = 2 * (G2Nodes.size() + Searchings2.size() - 1) + G1Nodes.size();
        }

        double distance = calculate(Searchings1, Searchings2, G1Nodes, G2Nodes);
        return Math.sqrt(distance / max);
    }


    public double calculate(ArrayList<AssociationNode> Searchings1, ArrayList<AssociationNode> Searchings2, ArrayList<AssociationNode> G1Nodes, ArrayList<AssociationNode> G2Nodes) {
        OpenList = new ArrayList<Node>();
        CloseList = new ArrayList<Node>();
        Node start = Initialize(Searchings1, Searchings2);
        Node optnow;
        // Every second-tree non-anchor node starts out unused.
        start.nodesUnmapped.addAll(G2Nodes);
        int searchsize = Searchings1.size();
        int G1Size = searchsize + G1Nodes.size();
        // The start node is already complete only when the first tree has no non-anchor nodes.
        if (!start.ifcompleted(G1Size)) {
            CloseList.add(start);
            // The first expansion maps the first non-anchor node to deletion, and also to each
            // second-tree node.
            OpenList.add(Extend(searchsize, Searchings2, G1Nodes, G2Nodes, start, null));
            for (int i = 0; i < G2Nodes.size(); i++) {
                OpenList.add(Extend(searchsize, Searchings2, G1Nodes, G2Nodes, start, G2Nodes.get(i)));
            }
            optnow = MinF(OpenList);
            // The loop stops once the cheapest open node has mapped every first-tree node; its F
            // already includes Withdraw.
            while (!optnow.ifcompleted(G1Size)) {
                OpenList.remove(optnow);
                // Each expansion adds at least the deletion child, so OpenList never empties and
                // MinF always has an element.
                OpenList.add(Extend(searchsize, Searchings2, G1Nodes, G2Nodes, optnow, null));
                for (int i = 0; i < optnow.nodesUnmapped.size(); i++) {
                    OpenList.add(Extend(searchsize, Searchings2, G1Nodes, G2Nodes, optnow, optnow.nodesUnmapped.get(i)));
                }
                optnow = MinF(OpenList);
            }
        } else {
            optnow = start;
            // With nothing to map, the cost is the anchor edge cost plus inserting every
            // second-tree node and edge; GN stays 0.
            optnow.F = optnow.GE + Withdraw(G2Nodes, Searchings2, optnow);
        }

        if (DEBUG_MODE) {
            System.out.println("GE: " + optnow.GE);
            System.out.println("GN: " + optnow.GN);
        }
        return optnow.F;
    }

    public void PrintMapping(Node node) {
        ArrayList<Mapping> el = node.editlist;
        for (int i = 0; i < el.size(); i++) {
            System.out.println(el.get(i).fromG1.getId() + "," + el.get(i).fromG2.getId());
        }
    }

    private Node Extend(int searchsize, ArrayList<AssociationNode> Searchings2, ArrayList<AssociationNode> G1Nodes, ArrayList<AssociationNode> G2Nodes, Node parent, AssociationNode mapnode) {
        int G1Size = searchsize + G1Nodes.size();
        ArrayList<Mapping> el = new ArrayList<Mapping>();
        el.addAll(parent.editlist);
        // Example: with 2 anchors and an edit list of 3, this maps G1Nodes.get(1).
        int index = parent.editlist.size() - searchsize;
        Mapping map = new Mapping(G1Nodes.get(index), mapnode);
        el.add(map);
        Node node = new Node(el);
        node.nodesUnmapped.addAll(parent.nodesUnmapped);
        if (mapnode != null) {
            node.GN = parent.GN + NodeEditCost(map.fromG1.getId(), map.fromG2.getId());
            node.nodesUnmapped.remove(mapnode);
        } else
            node.GN = parent.GN + NodeEditCost(map.fromG1.getId(), 0);
        // The edge cost grows by comparing the new mapping's edges with those of every earlier
        // mapping, anchors included.
        node.GE = CalculateEdge(parent, map);
        node.H = CalculateH(searchsize, G1Nodes, node);
        node.F = node.GE + node.GN + node.H;
        node.parent = parent;
        if (node.ifcompleted(G1Size))
            node.F += Withdraw(G2Nodes, Searchings2, node);
        return node;
    }

    /**
     * Counts edges touching unused second-tree nodes: children (anchors included) whose father is
     * unused, then each unused node's own edge to its father. Example: an unused b with a mapped
     * father and one mapped child, both with nonzero relations, gives 1 node + 2 edges = 3.
     */
    private double Withdraw(ArrayList<AssociationNode> G2Nodes, ArrayList<AssociationNode> Searchings2, Node node) {
        int edgesleft = 0;
        for (int i = 0; i < G2Nodes.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < node.nodesUnmapped.size(); j++) {
                // Nodes with relation 0 are not counted, and fathers are compared by identity.
                if (G2Nodes.get(i).getRelation() != 0) {
                    if (G2Nodes.get(i).getFather() == node.nodesUnmapped.get(j)) {
                        flag = true;
                        break;
                    }
                }

            }
            if (flag)
                edgesleft++;
        }
        for (int i = 0; i < Searchings2.size(); i++) {
            boolean flag = false;
            for (int j = 0; j < node.nodesUnmapped.size(); j++) {
                if (Searchings2.get(i).getRelation() != 0) {
                    if (Searchings2.get(i).getFather() == node.nodesUnmapped.get(j)) {
                        flag = true;
                        break;
                    }
                }
            }
            if (flag)
                edgesleft++;
        }
        //add root edge
        for (int i = 0; i < node.nodesUnmapped.size(); i++) {
            if (node.nodesUnmapped.get(i).getRelation() != 0)
                edgesleft++;
        }
        int nodesleft = node.nodesUnmapped.size();
        return nodesleft + edgesleft;
    }

    /**
     * Estimates the cost of the unmapped first-tree nodes. It charges 2 for each node left over on
     * the larger side, then greedily adds, for each node on the smaller side, its cheapest
     * still-free partner. Example: 3 first-tree nodes left and 1 unused second-tree node give 2 *
     * 2 plus that node's cheapest substitution cost.
     */
    private double CalculateH(int searchsize, ArrayList<AssociationNode> G1Nodes, Node node) {
        int G1Size = searchsize + G1Nodes.size();
        if (node.ifcompleted(G1Size))
            return 0;
        int index = node.editlist.size() - searchsize;
        ArrayList<AssociationNode> nu = new ArrayList<AssociationNode>();
        ArrayList<AssociationNode> nodes1 = new ArrayList<AssociationNode>();
        // nodesUnmapped store mapping nodes in G2
        nu.addAll(node.nodesUnmapped);
        nodes1.addAll(G1Nodes);
        double h = 0;
        int left = G1Nodes.size() - index;
        if (left <= nu.size()) {
            h += 2 * (nu.size() - left);
            for (int i = index; i < G1Nodes.size(); i++) {
                // min starts at 2, so every distance reached here must be below 2; otherwise
                // indexj stays -1 and nu.get throws.
                double min = 2;
                int indexj = -1;
                for (int j = 0; j < nu.size(); j++) {
                    double cost = NodeEditCost(G1Nodes.get(i).getId(), nu.get(j).getId());
                    if (cost < min) {
                        min = cost;
                        indexj = j;
                    }

                }
                if (nu.size() != 0) {
                    h += min;
                    // Removing the chosen partner keeps two remaining first-tree nodes from
                    // sharing it.
                    nu.remove(nu.get(indexj));
                }
            }
        } else {
            h += 2 * (left - nu.size());
            for (int i = 0; i < nu.size(); i++) {
                double min = 2;
                int indexj = -1;
                // Only first-tree nodes from index on are unmapped. nodes1 is a copy, so removing
                // picks leaves G1Nodes intact.
                for (int j = index; j < nodes1.size(); j++) {
                    double cost = NodeEditCost(nodes1.get(j).getId(), nu.get(i).getId());
                    if (cost < min) {
                        min = cost;
                        indexj = j;
                    }
                }
                if (nodes1.size() > index) {
                    h += min;
                    // remove(int) drops by position, shrinking the candidate range for the next
                    // unused node.
                    nodes1.remove(indexj);
                }
            }
        }
        return h;
    }

    /**
     * Pairs anchors position by position in DFS order, so the second list needs at least as many
     * anchors as the first. It sums edge mismatches over every anchor pair.
     */
    private Node Initialize(ArrayList<AssociationNode> nodes1, ArrayList<AssociationNode> nodes2) {
        ArrayList<Mapping> initList = new ArrayList<Mapping>();
        int size = nodes1.size();
        for (int i = 0; i < size; i++) {
            Mapping map = new Mapping(nodes1.get(i), nodes2.get(i));
            initList.add(map);
        }
        Node ini = new Node(initList);
        double GE = 0;
        for (int i = 0; i < size - 1; i++) {
            for (int j = i + 1; j < size; j++) {
                GE += EdgeEditCost(FindEdge(nodes1.get(i), nodes1.get(j)), FindEdge(nodes2.get(i), nodes2.get(j)));
            }
        }
        ini.GE = GE;
        return ini;
    }

    /**
     * Equal ids cost 0, and an id2 of 0 marks deletion at cost 1; other pairs use the
     * ClassDistance.
     */
    private double NodeEditCost(int id1, int id2) {
        if (id1 == id2)
            return 0;
        else {
            if (id2 == 0) {
                return 1;
            }
        }
        if (DEBUG_MODE) {
            System.out.println("ID: " + id1 + " ID2: " + id2 + " " + cdis.getDistance(id1, id2));
        }
        return cdis.getDistance(id1, id2);
    }

    /**
     * Edge codes, signed by direction, either match (0) or not (1).
     */
    private double EdgeEditCost(int id1, int id2) {
        if (id1 == id2) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Example: a parent edit list of 2 mappings adds at most 2 to the parent's GE, one per edge
     * mismatch with the new mapping.
     */
    private double CalculateEdge(Node parent, Mapping map) {
        double GE = parent.GE;
        Iterator<Mapping> it = parent.editlist.iterator();
        while (it.hasNext()) {
            Mapping m = it.next();
            GE += EdgeEditCost(FindEdge(m.fromG1, map.fromG1), FindEdge(m.fromG2, map.fromG2));
        }
        return GE;
    }

    /**
     * Returns n1's relation when n2 is its father, the negated relation of n2 when n1 is n2's
     * father, and 0 otherwise. This way a reversed edge with the same relation still counts as
     * different.
     */
    private int FindEdge(AssociationNode n1, AssociationNode n2) {
        if (n1 == null || n2 == null) {
            return 0;
        } else if (n1.getFather() != null && n1.getFather() == n2) {
            return n1.getRelation();
        } else if (n2.getFather() != null && n1 == n2.getFather()) {
            return -1 * n2.getRelation();
        } else {
            return 0;
        }
    }

    public Node MinF(List<Node> list) {
        // If F equals, return the last one. Then you can get the last node in
        // the openlist in case some nodes have the
        // same F with optnow.
        Node min = list.get(0);
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).F <= min.F) {
                min = list.get(i);
            }
        }
        return min;
    }
}

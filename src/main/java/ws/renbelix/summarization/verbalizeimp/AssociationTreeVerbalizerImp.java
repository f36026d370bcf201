/*
 * Turns a tree given as a depth-first code sequence into English sentences. generateText first
 * resets all per-call fields with init and rebuilds the tree with code2tree into 1-based vertex
 * and edge arrays. It then measures the tree with getDiameter and dfs, and passes the vertex whose
 * label matches the concept to one of diameter1 to diameter4. Those layouts build text with
 * triple, clause and joinPredicates, which join vertex labels with each edge's verb and comp
 * strings. They order edge lists by pri through EdgeComparator.
 */
package ws.renbelix.summarization.verbalizeimp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import name.dxliu.associations.AssociationNode;

import ws.renbelix.summarization.verbalize.AssociationTreeVerbalizer;
import ws.renbelix.summarization.verbalize.Dict;

/**
 * Verbalizes an association tree into natural language text, choosing the
 * sentence layout by the diameter of the tree (1 to 4).
 */
public class AssociationTreeVerbalizerImp implements AssociationTreeVerbalizer {
    /**
     * Capacity of the vertex, edge and flag arrays. Index 0 is never filled and each tree link
     * takes two edge slots, so at most 499 links fit before an ArrayIndexOutOfBoundsException.
     */
    private static int MAX_CONTENT_LIMIT = 1000;

    /**
     * Indexed by vertex number, 1 to vertexNum, as assigned in vertexTag; each vertex's next list
     * holds both directions of its links.
     */
    public VerbalizedVertex[] vertice = new VerbalizedVertex[MAX_CONTENT_LIMIT];//node set
    /**
     * Uses slots 1 to edgeNum; each link stores its forward edge and then its reverse edge in
     * consecutive slots.
     */
    public VerbalizedEdge[] edges = new VerbalizedEdge[MAX_CONTENT_LIMIT];//edge set
    public List<String[]> finaltext = new ArrayList<String[]>();//finaltext
    public EdgeComparator mc = new EdgeComparator();
    /**
     * Maps an input code to its vertex number; edge targets and all layout methods work with
     * vertex numbers, not codes.
     */
    public Map<Integer, Integer> vertexTag = new HashMap<Integer, Integer>();
    public Map<String, Integer> edgeTag = new HashMap<String, Integer>();
    public int vertexNum = 0;
    public int edgeNum = 0;
    /**
     * Label prefixes that make getRelatival answer " who" instead of " which".
     */
    public String[] relatival = {"Person", "Writer", "Scientist", "Office Holder"};
    /**
     * Marks the vertices on the current dfs path. A mark is set before descending and cleared
     * afterwards, so a path never revisits a vertex.
     */
    int[] flag = new int[MAX_CONTENT_LIMIT];
    /**
     * Longest path length in edges found by dfs; getDiameter zeroes it before searching.
     */
    int max;

    /**
     * Convert the association tree represented in a code
     * sequence into a natural language text.
     *
     * @param dict the dictionary used to look up labels
     * @param tree the tree represented in a code sequence
     * @param c the concept node in the whole input knowledge graph
     * @return a natural language text
     */
    @Override
    public String generateText(Dict dict, List<Integer> tree, int c) {

        //clear the record
        init();
        // Must follow init, because code2tree fills vertice and vertexTag incrementally and only
        // creates vertex entries that are still null.
        code2tree(dict, tree);
        String text = "";
        int center = 0;
        // Diameter 1 is a single link, 2 a star, 3 two adjacent inner vertices with leaves, and 4
        // a tree whose longest paths meet in one middle vertex.
        int diameter = getDiameter();
        //find the vertex of the giving node
        for (int i = 1; i <= vertexNum; i++) {

            // The concept is found by comparing labels, not codes, and a later match overwrites an
            // earlier one. center keeps the input code, which vertexTag turns back into a vertex
            // number.
            if (vertice[i].label.equals(dict.getLabel(c))) {
                center = vertice[i].id;
            }
        }
        // A diameter outside 1 to 4 leaves text empty. If no label matched, center stays 0;
        // vertexTag.get(0) is then null unless 0 is a code in the tree, and unboxing it throws
        // NullPointerException.
        if (diameter == 1) {
            text = diameter1(vertexTag.get(center));
        }
        if (diameter == 2) {
            text = diameter2(vertexTag.get(center));
        }
        if (diameter == 3) {
            text = diameter3(vertexTag.get(center));
        }
        if (diameter == 4) {
            text = diameter4(vertexTag.get(center));
        }
        return text;

    }

    /**
     * Builds one sentence along the path vertex1 - vertex2 - vertex3, e.g. "Alice has child Bob
     * who has child Eve. ". Both links must exist; otherwise e1 or e2 stays null and reading its
     * verb throws.
     */
    private String clause(int vertex1, int vertex2, int vertex3) {
        //start vertex, specified vertex, end vertex,
        String sentence = "";
        VerbalizedEdge e1 = null, e2 = null;
        for (VerbalizedEdge e : vertice[vertex1].next) {
            if (e.to == vertex2) e1 = e;
        }
        for (VerbalizedEdge e : vertice[vertex2].next) {
            if (e.to == vertex3) e2 = e;
        }
        String subject = vertice[vertex1].label;//main
        String predicate1 = e1.verb + e1.comp;//verb
        String object1 = vertice[e1.to].label;//object
        sentence = subject + predicate1 + object1;

        // The pronoun depends on the middle vertex's label, so the second predicate reads as
        // describing that vertex.
        sentence = sentence + getRelatival(e1.to);

        String predicate2 = e2.verb + e2.comp;//verb
        String object2 = vertice[e2.to].label;//object;
        sentence = sentence + predicate2 + object2;


        sentence = sentence + ". ";
        return sentence;

    }

    /**
     * Renders a non-empty edge list as one predicate phrase ending in ". ", without a subject,
     * which callers prepend. Adjacent edges with the same verb and comp share them: has child Bob,
     * has child Carol, has child Dan gives " has child Bob, Carol and Dan. ". Only neighbouring
     * edges merge, so callers sort by pri first; root and axis do not affect the result.
     */
    private String joinPredicates(int root, List<VerbalizedEdge> next, int axis) {

        String sentenceText = "";
        int i = 0;
        sentenceText = sentenceText + next.get(i).verb + next.get(i).comp + vertice[next.get(i).to].label;
        while (i < next.size() - 1) {
            i++;
            VerbalizedEdge now = next.get(i);
            VerbalizedEdge last = next.get(i - 1);
            if (now.verb.equals(last.verb)) {
                if (now.comp.equals(last.comp)) {
                    // Inside a run of equal phrases, a comma is used while the run continues and "
                    // and" comes before its last member.
                    if (i < next.size() - 1) {
                        VerbalizedEdge nex = next.get(i + 1);
                        if (now.verb.equals(nex.verb) && now.comp.equals(nex.comp)) {
                            sentenceText = sentenceText + ", " + vertice[now.to].label;
                        } else {
                            sentenceText = sentenceText + " and " + vertice[now.to].label;
                        }
                    } else {
                        sentenceText = sentenceText + " and " + vertice[now.to].label;
                    }
                } else {
                    // With the same verb but a different comp, only the comp is repeated, e.g. "
                    // and the part of X".
                    sentenceText = sentenceText + " and" + now.comp + vertice[now.to].label;
                }
            } else {
                // A new verb starts a new clause: a comma separates clauses, and " and" comes
                // before the last edge.
                if (i == next.size() - 1) {
                    sentenceText = sentenceText + " and";
                } else {
                    sentenceText = sentenceText + ",";
                }
                if (!now.verb.equals(last.verb)) sentenceText = sentenceText + now.verb;
                sentenceText = sentenceText + next.get(i).comp + vertice[now.to].label;
            }
        }
        sentenceText = sentenceText + ". ";
        return sentenceText;
    }

    /**
     * Joins subject, verb, comp and object with no closing punctuation, so callers can append a
     * relative clause or a period.
     */
    private String triple(int vertex, VerbalizedEdge edge) {
        //Construct a triple short sentence
        String subject = vertice[vertex].label;//main
        String predicate = edge.verb + edge.comp;//verb
        String object = vertice[edge.to].label;//object
        String sentence = subject + predicate + object;
        return sentence;
    }

    /**
     * With diameter 1 the tree is one link, so the center has exactly one edge and the result is a
     * bare triple without a period.
     */
    private String diameter1(int center) {
        //sum 1

        return triple(center, vertice[center].next.get(0));//Construct a triple short sentence

    }

    /**
     * With diameter 2, each vertex is either a leaf or the single hub. A leaf center whose hub has
     * two links becomes one clause. A leaf center with a larger hub becomes its triple plus a
     * relative clause listing the hub's other edges. A hub center gives its label followed by all
     * its edges, e.g. "Alice has child Bob and Carol. ".
     */
    private String diameter2(int center) {
        //diameter 2
        String sentence = "";
        if (vertice[center].next.size() == 1) {
            VerbalizedEdge edge = vertice[center].next.get(0);
            if (vertice[edge.to].next.size() == 2) {
                int b = edge.to, c = -1;
                for (VerbalizedEdge e : vertice[b].next) {
                    if (e.to != center) c = e.to;
                }
                sentence = clause(center, b, c);//main, to , object

            } else {
                int b = vertice[center].next.get(0).to;
                List<VerbalizedEdge> edges = new ArrayList<VerbalizedEdge>();
                for (VerbalizedEdge edge1 : vertice[b].next) {
                    if (edge1.to != center) edges.add(edge1);
                }
                Collections.sort(edges, this.mc);
                sentence = triple(center, vertice[center].next.get(0)) + getRelatival(vertice[center].next.get(0).to) + joinPredicates(b, edges, -1);
            }

        } else {
            List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
            for (VerbalizedEdge edge : vertice[center].next) {
                next.add(edge);
            }
            Collections.sort(next, this.mc);
            sentence = vertice[center].label + joinPredicates(center, next, -1);

        }
        return sentence;

    }

    private String getRelatival(int to) {
        String temp = vertice[to].label;
        for (String str : relatival) {
            if (temp.startsWith(str)) {
                return " who";
            }
        }

        return " which";
    }

    /**
     * With diameter 3 there are two adjacent inner vertices, b1 and b2. b1 is the center itself
     * or, for a leaf center, its neighbour. The first sentence covers b1 and ends with the link to
     * b2, and a second sentence starting with b2's label lists b2's remaining edges.
     */
    private String diameter3(int center) {
        //sum 3
        String sentence = "";
        int b1 = -1, b2 = -1;
        if (vertice[center].next.size() == 1) {// shift to sum 2
            b1 = vertice[center].next.get(0).to;
        } else {
            b1 = center;
        }
        // The first non-leaf neighbour of b1 is the other inner vertex; a diameter-3 tree always
        // has one, so b2 is not left at -1.
        for (VerbalizedEdge edge : vertice[b1].next) {
            if (vertice[edge.to].next.size() != 1) {
                b2 = edge.to;
                break;
            }
        }
        if (vertice[center].next.size() != 1) {  //  equals b1= center;
            List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
            for (VerbalizedEdge edge : vertice[b1].next) {
                if (edge.to == b2) {
                    // Priority 10 is above every label priority (1 to 3), so after the stable sort
                    // the link to b2 is named last. Changing pri on the shared edge object lasts
                    // only until the next init rebuilds the edges.
                    edge.pri = 10;
                }
                next.add(edge);
            }
            Collections.sort(next, this.mc);
            sentence = vertice[b1].label + this.joinPredicates(b1, next, b2);
        } else {
            // b1's list has size 2 exactly when its only neighbours are the center and b2; in that
            // case clause covers the whole path center - b1 - b2.
            if (vertice[b1].next.size() != 2) {// b1 is not the center
                List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
                for (VerbalizedEdge edge : vertice[b1].next) {
                    if (edge.to == b2) {
                        edge.pri = 10;
                        next.add(edge);
                    } else if (edge.to != center) {
                        next.add(edge);
                    }
                }
                Collections.sort(next, this.mc);
                sentence = triple(center, vertice[center].next.get(0)) + getRelatival(b1) + this.joinPredicates(vertice[center].next.get(0).to, next, b2);
            } else {
                sentence = clause(center, b1, b2);
            }
        }
        // Leaving out the edge back to b1 still leaves at least one edge, since b2 is not a leaf,
        // so joinPredicates gets a non-empty list.
        List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();

        for (VerbalizedEdge edge : vertice[b2].next) {
            if (edge.to != b1) {
                next.add(edge);
            }
        }
        Collections.sort(next, this.mc);
        sentence = sentence + vertice[b2].label + this.joinPredicates(b2, next, -1);

        return sentence;
    }

    /**
     * Describes a diameter-4 tree around main, its middle vertex: first the center's part, then
     * each other inner branch of main, then main's remaining leaves in one closing sentence.
     */
    private String diameter4(int center) {
        // diameter =4
        String sentence = "";
        int main = -1;
        // In a tree of diameter 4, only the middle vertex has two or more non-leaf neighbours, so
        // the first vertex that passes this test is that vertex.
        for (int i = 1; i <= vertexNum; i++) {
            int count = 0;
            for (VerbalizedEdge edge : vertice[i].next) {
                int son = edge.to;
                if (vertice[son].next.size() >= 2) count++;
            }
            if (count >= 2) {
                main = i;
                break;
            }
        }

        // main = the first vertex with at least two non-leaf neighbours
        if (main == center) {
            // When the concept is main, each inner branch gets its own sentence: a neighbour with
            // two links goes through clause, a larger one through triple plus a relative clause.
            // Leaf neighbours wait for the closing sentence.
            for (VerbalizedEdge edge : vertice[main].next) {
                int b = edge.to;
                if (vertice[b].next.size() == 2) {//longest branch
                    int c = -1;
                    for (VerbalizedEdge e : vertice[b].next) {
                        if (e.to != center) c = e.to;
                    }
                    sentence = sentence + clause(center, b, c);
                } else {
                    if (vertice[b].next.size() >= 2) {
                        List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
                        for (VerbalizedEdge e : vertice[b].next) {
                            if (e.to != center) next.add(e);
                        }
                        Collections.sort(next, this.mc);
                        sentence = sentence + triple(center, edge) + getRelatival(b) + this.joinPredicates(b, next, -1);

                    }

                }
            }
        } else {
            int b = -1;
            //put the longest edge on the end
            if (vertice[center].next.size() != 1 || vertice[center].next.get(0).to == main) {
                // An inner center, or a leaf attached directly to main, is the subject here, and
                // its link to main is sorted last by priority 10.
                b = center;
                List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
                for (VerbalizedEdge edge : vertice[b].next) {
                    if (edge.to == main) {
                        edge.pri = 10;
                        next.add(edge);
                    } else {
                        next.add(edge);
                    }

                }
                Collections.sort(next, this.mc);
                sentence = sentence + vertice[b].label + this.joinPredicates(b, next, main);

            } else {
                // Otherwise the center is a leaf two steps from main, reached through its
                // neighbour b, so the text runs center - b - main.
                b = vertice[center].next.get(0).to;


                if (vertice[b].next.size() != 2) {// b is not the center
                    List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
                    for (VerbalizedEdge edge : vertice[b].next) {
                        if (edge.to == main) {
                            edge.pri = 10;
                            next.add(edge);
                        } else if (edge.to != center) {
                            next.add(edge);
                        }
                    }
                    Collections.sort(next, this.mc);
                    sentence = sentence + triple(center, vertice[center].next.get(0)) + getRelatival(b) + this.joinPredicates(b, next, main);
                } else {
                    sentence = sentence + clause(center, b, main);
                }

            }

            // b's branch is already covered and leaves wait for the closing sentence, so only the
            // other inner branches are described here, each with main as subject.
            for (VerbalizedEdge edge : vertice[main].next) {
                if (edge.to == b) continue;
                if (vertice[edge.to].next.size() < 2) continue;
                int b1 = edge.to;
                //longest branch
                if (vertice[b1].next.size() == 2) {
                    int c = -1;
                    for (VerbalizedEdge e : vertice[b1].next) {
                        if (e.to != main) c = e.to;
                    }
                    sentence = sentence + clause(main, b1, c);
                } else {
                    List<VerbalizedEdge> next = new ArrayList<VerbalizedEdge>();
                    for (VerbalizedEdge e : vertice[b1].next) {
                        if (e.to != main) next.add(e);
                    }
                    Collections.sort(next, this.mc);
                    sentence = sentence + triple(main, edge) + getRelatival(b1) + this.joinPredicates(b1, next, -1);
                }
            }

        }

        // main's leaf neighbours, except a center already described, form the last sentence. It is
        // skipped when there are none, because joinPredicates needs a non-empty list.
        List<VerbalizedEdge> remain = new ArrayList<VerbalizedEdge>();
        for (VerbalizedEdge e : vertice[main].next) {
            if (vertice[e.to].next.size() == 1 && e.to != center) remain.add(e);
        }
        Collections.sort(remain, this.mc);
        if (remain.size() > 0) sentence = sentence + vertice[main].label + this.joinPredicates(main, remain, -1);

        return sentence;
    }

    /**
     * Depth-first search from k that raises max to the longest path length reached. flag is
     * cleared on return, so sibling paths may pass through the same vertex.
     */
    void dfs(int k, int len) {// len len of edge
        if (len > max) max = len;
        for (VerbalizedEdge e : vertice[k].next) {
            if (flag[e.to] == 0) {
                flag[e.to] = 1;
                dfs(e.to, len + 1);
                flag[e.to] = 0;
            }
        }
    }

    /**
     * Runs dfs from every vertex and keeps the longest path overall, which is the tree's diameter
     * in edges. flag is reset for each start, and the start vertex is marked so the search never
     * steps back onto it.
     */
    int getDiameter() {
        max = 0;
        for (int i = 1; i <= vertexNum; i++) {
            for (int j = 1; j <= vertexNum; j++) flag[j] = 0;
            flag[i] = 1;
            dfs(i, 0);
        }
        return max;
    }

    /**
     * Replaces every per-call array, list and map so one instance can serve repeated generateText
     * calls; flag and max are reset in getDiameter instead.
     */
    private void init() {
        //node set
        vertice = new VerbalizedVertex[MAX_CONTENT_LIMIT];
        //edge set
        edges = new VerbalizedEdge[MAX_CONTENT_LIMIT];
        //finaltext
        finaltext = new ArrayList<String[]>();
        mc = new EdgeComparator();
        vertexTag = new HashMap<Integer, Integer>();
        edgeTag = new HashMap<String, Integer>();
        vertexNum = 0;
        edgeNum = 0;
    }

    /**
     * The code sequence holds the root code, then a signed predicate code and an object code for
     * each link, with one or more $ markers returning to an earlier subject. For example, r p1 a $
     * p2 b makes a and b both children of r.
     */
    private void code2tree(Dict dict, List<Integer> code) {
        Stack<Integer> node = new Stack<Integer>();
        vertexNum = 0;
        //create tag
        for (int i = 0; i < code.size(); i += 2) {
            // The first pass numbers the root and each object from 1 in order of appearance,
            // skipping $ markers so the index stays on predicate-object pairs. A repeated code
            // gets a new number and keeps only the latest one.
            vertexNum++;
            vertexTag.put(code.get(i), vertexNum);

            while (i + 1 < code.size() && code.get(i + 1) == AssociationNode.$) i++;


        }

        // The second pass keeps a stack of subjects: the top is the subject of the next link, and
        // each new object is pushed as the next subject.
        node.add(code.get(0));
        for (int j = 1; j < code.size(); ) {
            int s = node.peek();
            int p = code.get(j);
            // The sign of p gives the link direction, and its absolute value is the key for the
            // predicate label.
            int absp = p > 0 ? p : -p;
            int o = code.get(j + 1);
            node.add(o);
            int sub = vertexTag.get(s);
            int obj = vertexTag.get(o);


            // Each link adds a forward edge with p to the subject's list and a reverse edge with
            // -p to the object's list. The layouts can then walk the tree from either end, and the
            // reverse edge gets inverse wording.
            edges[++edgeNum] = new VerbalizedEdge(dict.getLabel(absp), p, obj, getDirection(p));
            if (vertice[sub] == null) vertice[sub] = new VerbalizedVertex(dict.getLabel(s), s);
            vertice[sub].next.add(edges[edgeNum]);
            edges[++edgeNum] = new VerbalizedEdge(dict.getLabel(absp), -p, sub, getDirection(-p));
            if (vertice[obj] == null) vertice[obj] = new VerbalizedVertex(dict.getLabel(o), o);
            vertice[obj].next.add(edges[edgeNum]);
            j += 2;

            // each '$' marker closes the current branch
            while (j < code.size() && code.get(j) == AssociationNode.$) {
                j++;
                // Popping makes the previous subject current again for the next predicate.
                node.pop();
            }
        }

    }

    /**
     * Zero counts as forward, so a predicate code of 0 gives two edges with forward wording.
     */
    private int getDirection(int p) {
        //direction
        return p >= 0 ? 1 : -1;
    }

}

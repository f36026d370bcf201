/*
 * Checks the pattern distance, built over the plain class distance, on two kinds of input.
 * Canonical code lists give a result the tests keep between 0 and 1, while association trees give
 * a raw count of edits. Every pattern here links query entities 1 and 2.
 */
package ws.renbelix.summarization.mpsimp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import name.dxliu.associations.AssociationNode;
import name.dxliu.associations.AssociationTree;

public class AStarPatternDistanceImpTest {

    private static final int $ = AssociationNode.$;
    private static final List<Integer> QUERY = Arrays.asList(1, 2);
    // 1 -10-> class 100 -11-> 2, and the same through class 101
    private static final List<Integer> VIA_100 = Arrays.asList(1, 10, 100, 11, 2, $, $, $);
    private static final List<Integer> VIA_101 = Arrays.asList(1, 10, 101, 11, 2, $, $, $);

    private final AStarPatternDistanceImp distance = new AStarPatternDistanceImp(new PlainClassDistanceImp());

    @Test
    public void normalizedDistanceIsZeroForSamePatternAndBelowOneForOneClassChanged() {
        assertEquals(0.0, distance.getDistance(QUERY, VIA_100, VIA_100), 1e-9);
        double changed = distance.getDistance(QUERY, VIA_100, VIA_101);
        assertTrue(changed > 0 && changed < 1);
    }

    @Test
    public void firstPatternOfQueryEntitiesOnlyIsStillCompared() {
        List<Integer> direct = Arrays.asList(1, 10, 2, $, $);
        // Two direct edges with different relations are expected to give the square root of 0.5,
        // about 0.707.
        assertEquals(Math.sqrt(0.5), distance.getDistance(QUERY, direct, Arrays.asList(1, 13, 2, $, $)), 1e-9);
        // A direct edge against a two-edge path through class 100 reaches the full 1.0.
        assertEquals(1.0, distance.getDistance(QUERY, direct, VIA_100), 1e-9);
    }

    @Test
    public void rawDistanceCountsEditsBetweenTrees() {
        // As trees, swapping class 100 for 101 counts as one edit, while the list form of the same
        // pair stays below one.
        assertEquals(1.0, distance.getDistance(QUERY, tree(VIA_100), tree(VIA_101)), 1e-9);
        // the same relation pointing the other way is one edge edit
        List<Integer> reversed = Arrays.asList(1, 10, 100, -11, 2, $, $, $);
        assertEquals(1.0, distance.getDistance(QUERY, tree(VIA_100), tree(reversed)), 1e-9);
    }

    /**
     * Wraps the root built from canonical code, so that the tree overload is used and it returns
     * raw edit counts.
     */
    private static AssociationTree tree(List<Integer> codes) {
        return AssociationTree.newInstance(AssociationNode.constructViaCanonicalCode(codes));
    }
}

/*
 * Checks the greedy choice among three small patterns that differ in support and in distance to
 * one another. Each pattern is a canonical code plus as many placeholder associations as its
 * support. Both tests pass the input out of support order, so the expected result cannot simply
 * mirror the input order.
 */
package ws.renbelix.summarization.mps;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import name.dxliu.associations.AssociationNode;
import name.dxliu.bean.PairBean;
import ws.renbelix.summarization.mpsimp.AStarPatternDistanceImp;
import ws.renbelix.summarization.mpsimp.PlainClassDistanceImp;

public class GreedyMultiPatternSelectorTest {

    private static final int $ = AssociationNode.$;
    private static final List<Integer> QUERY = Arrays.asList(1, 2);
    private static final PatternDistance DISTANCE = new AStarPatternDistanceImp(new PlainClassDistanceImp());

    // VIA_100 and VIA_101 differ in one class (about 0.45 apart); FAR has another shape (about 0.76 away)
    private static final PairBean VIA_100 = pattern(3, 1, 10, 100, 11, 2, $, $, $);
    private static final PairBean VIA_101 = pattern(2, 1, 10, 101, 11, 2, $, $, $);
    private static final PairBean FAR = pattern(1, 1, 10, 100, $, 12, 101, -11, 2, $, $, $);

    @Test
    public void selectByConstraintKeepsOneOfNearPatternsAndIsBoundedByK() {
        // VIA_100 comes first with support 3. VIA_101 lies within the 0.5 bound of it and is left
        // out, while FAR lies beyond the bound and is kept, so only two patterns come back even
        // though k is 3.
        List<PairBean> input = Arrays.asList(VIA_101, FAR, VIA_100);
        assertEquals(Arrays.asList(VIA_100, FAR), GreedyMultiPatternSelector.selectByConstraint(QUERY, input, 3, 6, 0.5, DISTANCE));
        // With k of 1, only the most supported pattern remains.
        assertEquals(Arrays.asList(VIA_100), GreedyMultiPatternSelector.selectByConstraint(QUERY, input, 1, 6, 0.5, DISTANCE));
    }

    @Test
    public void selectByConstraintIgnoreOverlopTakesMostSupportedFirst() {
        // Ignoring overlap, k of 2 takes the two highest supports, 3 and 2. So the near VIA_101
        // stays, and FAR, with support 1, is dropped.
        List<PairBean> input = Arrays.asList(FAR, VIA_101, VIA_100);
        assertEquals(Arrays.asList(VIA_100, VIA_101), GreedyMultiPatternSelector.selectByConstraintIgnoreOverlop(input, 2));
    }

    /**
     * Support becomes the size of the value list, which is the count these tests rank by.
     */
    private static PairBean pattern(int support, Integer... codes) {
        return new PairBean(Arrays.asList(codes), Collections.nCopies(support, "association"));
    }
}

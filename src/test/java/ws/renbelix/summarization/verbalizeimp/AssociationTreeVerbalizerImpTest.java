/*
 * Checks the English text made from a pattern's canonical code, seen from a chosen center entity
 * and using labels from the example dictionary. A single edge gives a bare clause with no period.
 * Longer trees give sentences, each ending in a period and a space.
 */
package ws.renbelix.summarization.verbalizeimp;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

import example.ExampleDictImp;
import name.dxliu.associations.AssociationNode;

public class AssociationTreeVerbalizerImpTest {

    private static final int $ = AssociationNode.$;
    // ids of example/out_dict
    private static final int EINSTEIN = 1, BOHR = 2, CITY = 104;

    private final ExampleDictImp dict = new ExampleDictImp();
    private final AssociationTreeVerbalizerImp verbalizer = new AssociationTreeVerbalizerImp();

    /**
     * The center goes last in the call, and the tree is given as canonical code.
     */
    private String text(int center, Integer... tree) {
        return verbalizer.generateText(dict, Arrays.asList(tree), center);
    }

    @Test
    public void verbalizesPatternAroundQueryEntity() {
        // Two edges into class 103 join into one sentence, and the second edge is turned round
        // into the form "which is the ... of".
        assertEquals("Albert Einstein has award Award which is the award of Niels Bohr. ",
                text(EINSTEIN, 1, 13, 103, -13, 2, $, $, $));
    }

    @Test
    public void diameterOneFollowsEdgeDirectionAndVerbForm() {
        // From the edge's tail the relation reads "has ...", and from its head it reads "is the
        // ... of".
        assertEquals("Albert Einstein has birth place City", text(EINSTEIN, 1, 10, 104, $, $));
        assertEquals("City is the birth place of Albert Einstein", text(CITY, 1, 10, 104, $, $));
        // a participle is tagged as a verb: active one way, passive the other
        assertEquals("Albert Einstein influence Niels Bohr", text(EINSTEIN, 1, 12, 2, $, $));
        assertEquals("Niels Bohr is influenced by Albert Einstein", text(BOHR, 1, 12, 2, $, $));
    }

    @Test
    public void longerTreesGiveSentencesByDiameter() {
        // Three edges from the center are joined with "and", in the order of the code.
        assertEquals("Albert Einstein has alma mater University and award Award and birth place City. ",
                text(EINSTEIN, 1, 14, 102, $, 13, 103, $, 10, 104, $, $));
        // A path of three edges from Bohr gives two sentences: the first covers two edges, and the
        // second starts again at City.
        assertEquals("Niels Bohr has nationality Country which has part City. City is the birth place of Albert Einstein. ",
                text(BOHR, 1, 10, 104, 15, 101, -17, 2, $, $, $, $));
        // Two paths of two edges that meet at Einstein give one sentence each, and the first one
        // starts from the center, Bohr.
        assertEquals("Niels Bohr has doctoral advisor University which is the alma mater of Albert Einstein. "
                + "Albert Einstein has birth place City which has country Country. ",
                text(BOHR, 1, 10, 104, 11, 101, $, $, 14, 102, -18, 2, $, $, $));
        // the given node is a leaf of the middle vertex: each edge is said once
        assertEquals("Albert Einstein has birth place City. City has country Country which is the nationality of Niels Bohr. "
                + "City is the part of University which has award Award. ",
                text(EINSTEIN, 104, -10, 1, $, 11, 101, -17, 2, $, $, 15, 102, 13, 103, $, $, $));
    }
}

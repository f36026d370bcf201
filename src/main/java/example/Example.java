package example;

import java.util.Arrays;
import java.util.List;

import name.dxliu.associations.AssociationNode;
import name.dxliu.bean.PairBean;
import ws.renbelix.summarization.mps.GreedyMultiPatternSelector;
import ws.renbelix.summarization.mpsimp.AStarPatternDistanceImp;
import ws.renbelix.summarization.mpsimp.PlainClassDistanceImp;
import ws.renbelix.summarization.verbalizeimp.AssociationTreeVerbalizerImp;

/**
 * Summarizes the associations between Albert Einstein (1) and Niels Bohr (2):
 * selects a few frequent patterns that do not overlap, and verbalizes them
 * with the labels of example/out_dict.
 */
public class Example {

    private static final int $ = AssociationNode.$;

    public static void main(String[] args) {
        List<Integer> queryEntities = Arrays.asList(1, 2);
        // each pattern in canonical code, with the ids of the associations that match it
        List<PairBean> patterns = Arrays.asList(
                new PairBean(Arrays.asList(1, 12, 2, $, $), Arrays.asList(1, 2, 3, 4, 5)),
                new PairBean(Arrays.asList(1, -12, 2, $, $), Arrays.asList(6, 7)),
                new PairBean(Arrays.asList(1, 13, 103, -13, 2, $, $, $), Arrays.asList(8, 9, 10, 11)),
                new PairBean(Arrays.asList(1, 14, 102, -14, 2, $, $, $), Arrays.asList(12, 13, 14)),
                new PairBean(Arrays.asList(1, 10, 104, 15, 101, -17, 2, $, $, $, $), Arrays.asList(15, 16)));

        // At most 3 patterns come back, highest support first. As the selector test shows, a
        // pattern closer than 0.8 to one already taken is dropped. 16 equals the number of
        // association ids listed above.
        List<PairBean> selected = GreedyMultiPatternSelector.selectByConstraint(queryEntities, patterns, 3, 16, 0.8,
                new AStarPatternDistanceImp(new PlainClassDistanceImp()));

        ExampleDictImp dict = new ExampleDictImp();
        AssociationTreeVerbalizerImp verbalizer = new AssociationTreeVerbalizerImp();
        for (PairBean pattern : selected) {
            // The size of getValue is the pattern's support. The text starts from entity 1, the
            // first query entity.
            System.out.println(pattern.getValue().size() + " associations: "
                    + verbalizer.generateText(dict, pattern.getKey(), queryEntities.get(0)));
        }
    }
}

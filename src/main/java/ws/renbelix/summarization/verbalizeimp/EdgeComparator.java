/*
 * Orders edges by ascending pri and treats equal priorities as equal, so a stable sort keeps their
 * order.
 */
package ws.renbelix.summarization.verbalizeimp;

import java.util.Comparator;

public class EdgeComparator implements Comparator<VerbalizedEdge> {
    @Override
    public int compare(VerbalizedEdge e1, VerbalizedEdge e2) {
        if (e1.getPri() > e2.getPri()) return 1;
        else if (e1.getPri() == e2.getPri()) return 0;
        else return -1;
    }
}

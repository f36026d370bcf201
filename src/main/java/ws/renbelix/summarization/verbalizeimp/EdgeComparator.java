package ws.renbelix.summarization.verbalizeimp;

import java.util.Comparator;

public class EdgeComparator implements Comparator<Object> {
    @Override
    public int compare(Object o1, Object o2) {
        VerbalizedEdge e1 = (VerbalizedEdge) o1;
        VerbalizedEdge e2 = (VerbalizedEdge) o2;
        if (e1.getPri() > e2.getPri()) return 1;
        else if (e1.getPri() == e2.getPri()) return 0;
        else return -1;
    }
}

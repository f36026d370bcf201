/*
 * Holds a vertex's display label, its input code as id, and next, the edges leaving it in both
 * link directions.
 */
package ws.renbelix.summarization.verbalizeimp;

import java.util.ArrayList;
import java.util.List;

public class VerbalizedVertex {

    public String uri;
    public String label;
    public int id;
    public List<VerbalizedEdge> next;

    public VerbalizedVertex(String label, int id) {
        this.label = label;
        this.id = id;
        this.next = new ArrayList<VerbalizedEdge>();
    }


}

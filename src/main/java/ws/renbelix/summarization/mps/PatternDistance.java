/*
 * Declares a distance between two patterns, given as code lists, relative to query entity ids.
 */
package ws.renbelix.summarization.mps;

import java.util.List;

public interface PatternDistance {

    double getDistance(List<Integer> queryEntities, List<Integer> codesIn1, List<Integer> codesIn2);

}

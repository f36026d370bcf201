/*
 * Declares a similarity and a distance score between two class ids.
 */
package ws.renbelix.summarization.mps;

public interface ClassDistance{

    public double getSimilarity(int classid0, int classid1);

    public double getDistance(int classid0, int classid1);

}

package ws.renbelix.summarization.verbalize;

/**
 * This interface is a dictionary for a system to
 * find the property or resource label from a preset
 * hash code
 */
public interface Dict {

    /**
     * Find the property or resource label from a preset
     * hash code
     *
     * @param c preset hash code
     * @return the corresponding label
     */
    String getLabel(int c);

}

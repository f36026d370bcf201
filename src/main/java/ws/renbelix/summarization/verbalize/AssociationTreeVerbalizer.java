package ws.renbelix.summarization.verbalize;

import java.util.List;

/**
 * Verbalizer interface of the summarization in natural language from the tree.
 */
public interface AssociationTreeVerbalizer {

    /**
     * Convert the association tree represented in a code
     * sequence into a natural language text.
     *
     * @param dict the dictionary used to look up labels
     * @param tree the tree represented in a code sequence
     * @param c the concept node in the whole input knowledge graph
     * @return a natural language text
     */
    String generateText(Dict dict, List<Integer> tree, int c);

}

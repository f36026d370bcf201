/*
 * Turns a predicate label into the verb and comp strings placed between a subject label and an
 * object label, plus a pri that orders edges within a sentence. The constructor uses active
 * wording for a forward edge (relation 1) and inverse wording for a reverse edge (relation -1).
 * The wording depends on the part-of-speech tag and lemma of the label's first camel-case word,
 * taken from Stanford CoreNLP's simple API.
 */
package ws.renbelix.summarization.verbalizeimp;

import edu.stanford.nlp.simple.Sentence;

import java.util.Properties;

public class VerbalizedEdge {
    private static int MAX_CONTENT_LIMIT = 1000;

    public String[] list = new String[MAX_CONTENT_LIMIT];
    public String[] PP = {"By", "In", "After"};

    public String uri;
    public String label;
    public String prop;
    public String superprop;
    public String verb;
    public String comp;
    public int to;
    public int relation;
    public int type;
    /**
     * 1 for verb-based wording, 2 for has-phrases, 3 for is-the-of phrases; callers may raise it
     * to 10 to force an edge last.
     */
    public int pri;


    public Properties props = new Properties();

    public int getPri() {
        return pri;
    }

    /**
     * Forward wording: hasChild gives verb " has" and comp " child ", and isPartOf gives " is" and
     * " the part of ", as long as the tagger does not mark the first word VBN or VBD.
     */
    private void tokenlize(String label) {
        //procedure this edge
        String[] words = label.split("(?=\\p{Upper})");
        for (int i = 0; i < words.length; i++) words[i] = words[i].toLowerCase();

        String pos = new Sentence(words[0]).posTag(0);
        String lemma = new Sentence(words[0]).lemma(0);
        // A past-form first word followed by more words reads as " is" plus the first two words; a
        // past-form word on its own becomes its lemma.
        if ((pos.equals("VBN") || pos.equals("VBD")) && words.length > 1) {
            //a participle followed by more words
            this.verb = " is";
            this.comp = " " + words[0] + " " + words[1] + " ";
            this.pri = 1;
        } else if (pos.equals("VBN") || pos.equals("VBD")) {
            this.verb = " " + lemma + " ";
            this.comp = "";
            this.pri = 1;
        } else if (words[0].equals("is") && words.length > 1) {
            this.verb = " is";
            this.comp = " the " + words[1] + " of ";
            this.pri = 3;
        } else if (words[0].equals("has") && words.length > 1) {
            this.verb = " has";
            this.comp = " " + words[1] + " ";
            this.pri = 2;
        } else {
            this.verb = " has";
            this.comp = " ";
            for (String word : words) {
                this.comp += word + " ";
            }
            this.pri = 2;
        }

    }

    /**
     * Inverse wording, reading the link from object to subject: hasChild becomes " is the child of
     * " and isPartOf becomes " has part ", as long as the first word is not tagged VBN, VBD or VB.
     */
    private void reverlize(String label) {
        //procedure this edge
        String[] words = label.split("(?=\\p{Upper})");
        for (int i = 0; i < words.length; i++) words[i] = words[i].toLowerCase();

        String pos = new Sentence(words[0]).posTag(0);
        String lemma = new Sentence(words[0]).lemma(0);
        if ((pos.equals("VBN") || pos.equals("VBD")) && words.length > 1) {
            //a participle followed by more words
            this.verb = " " + lemma + " ";
            this.comp = "";
            this.pri = 1;
        } else if (pos.equals("VBN") || pos.equals("VBD")) {
            //passive voice
            this.verb = " is";
            // A lone past-form word w becomes passive, " is w by ".
            this.comp = " " + words[0] + " by ";
            this.pri = 1;
        } else if (pos.equals("VB")) {
            this.verb = " is";
            this.comp = " " + words[0] + " by ";
            this.pri = 1;
        } else if (words[0].equals("is") && words.length > 1) {
            this.verb = " has";
            this.comp = " " + words[1] + " ";
            this.pri = 2;
        } else if (words[0].equals("has") && words.length > 1) {
            this.verb = " is";
            this.comp = " the " + words[1] + " of ";
            this.pri = 3;
        } else {
            this.verb = " is";
            this.comp = " the ";
            for (String word : words) {
                this.comp += word + " ";
            }
            this.comp += "of ";
            this.pri = 3;
        }

    }

    /**
     * id is not stored, and to is the target vertex number. A relation other than 1 or -1 leaves
     * verb, comp and pri unset.
     */
    public VerbalizedEdge(String label, int id, int to, int relation) {
        this.label = label;
        this.to = to;
        this.relation = relation;
        this.prop = uri;
        if (relation == 1) tokenlize(label);
        else if (relation == -1) reverlize(label);
    }

}

package feature.combo.json;

/**
 * Hands out the column labels of a combo matrix in order: 1, 2, 3, ... Column labels hold digits
 * only, so they mark where a cell key's column part starts.
 */
public class LabelBuilder {

    private int next = 1;

    /** The label of the next column. */
    public String build() {
        return String.valueOf(next++);
    }
}

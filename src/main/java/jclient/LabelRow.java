package jclient;

/**
 * A labelled line of a page, e.g. a group heading the user typed; it knows the page it belongs to.
 */
public class LabelRow extends LabelledRow {

    private final Object owner;

    public LabelRow( Object owner, String label) {
        super( label, GROUP_ROW);
        this.owner = owner;
    }

    /** The page the row belongs to. */
    public Object owner() {
        return owner;
    }
}

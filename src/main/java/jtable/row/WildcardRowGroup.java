package jtable.row;

/** The shared group of rows with a blank label; it sorts after all labelled groups. */
final class WildcardRowGroup extends GenericRowGroup {

    WildcardRowGroup(String label, Object value) {
        super(label, value, null);
    }

    @Override
    public String toString() {
        return "GenericRowGroup [wildcard]";
    }
}

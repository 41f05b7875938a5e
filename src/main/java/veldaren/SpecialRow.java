package veldaren;

/**
 * A list entry that stands for something other than a regular value, e.g. the empty choice; it
 * is drawn taller than the regular rows, and is its own renderer component.
 */
class SpecialRow extends javax.swing.JLabel {

    private final Object value;

    SpecialRow(Object value) {
        this.value = value;
        setText(toString());
        setOpaque(true);
    }

    Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}

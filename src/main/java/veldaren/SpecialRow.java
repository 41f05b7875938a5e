package veldaren;

/**
 * A list entry that stands for something other than a regular value, e.g. the empty choice; it
 * is drawn taller than the regular rows.
 */
class SpecialRow {

    private final Object value;

    SpecialRow(Object value) {
        this.value = value;
    }

    Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return value == null ? "" : value.toString();
    }
}

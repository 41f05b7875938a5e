package scanner.filter.ui;

/**
 * A choice of a pattern row's type combo: whether the typed pattern goes to the include list (a
 * valid match) or to the exclude list.
 */
class PatternTypeChoice {
    private final String label;
    private final boolean valid;

    PatternTypeChoice(String label, boolean valid) {
        this.label = label;
        this.valid = valid;
    }

    /** Whether names matching the pattern are included; false for an exclude pattern. */
    boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return label;
    }
}

package veldaren;

/**
 * The modes of an editable combo: VIEW shows the value read-only, EDIT lets it be typed.
 */
public enum BladeEditableComboMode {
    VIEW,
    EDIT;

    /** Whether the value can be typed in this mode. */
    public boolean isEditable() {
        return this == EDIT;
    }
}

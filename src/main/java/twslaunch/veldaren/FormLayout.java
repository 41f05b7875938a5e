package twslaunch.veldaren;

/**
 * A column layout for label and field forms; {@link #applyDefaults()} lets the last column (the
 * fields) take the width left over.
 */
public class FormLayout extends ColumnLayout {

    public FormLayout(int columns, int hgap, int vgap) {
        super(columns, hgap, vgap);
    }

    /** Applies the usual form settings: the field column stretches. */
    public void applyDefaults() {
        setStretchLast(true);
    }
}

package veldaren;

/**
 * A two-column label and field layout whose field column takes the width left over.
 */
public class ColumnLayout extends twslaunch.veldaren.ColumnLayout {

    private static final int COLUMNS = 2;

    public ColumnLayout() {
        super(COLUMNS, true);
    }
}

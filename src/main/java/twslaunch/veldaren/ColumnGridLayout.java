package twslaunch.veldaren;

/**
 * A column layout with the given number of columns and the default gaps.
 */
public class ColumnGridLayout extends ColumnLayout {

    public ColumnGridLayout(int columns) {
        super(columns);
    }
}

package twslaunch.veldaren;

/**
 * A column layout with the given number of columns and horizontal and vertical gaps.
 */
public class SpacedGridLayout extends ColumnLayout {

    public SpacedGridLayout(int columns, int hgap, int vgap) {
        super(columns, hgap, vgap);
    }
}

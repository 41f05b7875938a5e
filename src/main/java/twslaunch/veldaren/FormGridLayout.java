package twslaunch.veldaren;

/**
 * A column layout with the given number of columns and horizontal and vertical gaps.
 */
public class FormGridLayout extends ColumnLayout {

    public FormGridLayout(int columns, int hgap, int vgap) {
        super(columns, hgap, vgap);
    }
}

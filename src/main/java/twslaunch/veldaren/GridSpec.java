package twslaunch.veldaren;

/**
 * The column layout used by form grid builders: a number of columns, the last one optionally
 * stretched.
 */
public class GridSpec extends ColumnLayout {

    public GridSpec(int columns, boolean stretchLast) {
        super(columns, stretchLast);
    }
}

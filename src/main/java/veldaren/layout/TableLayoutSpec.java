package veldaren.layout;

/**
 * Row and column sizing of a {@link TableLayout}.
 */
public class TableLayoutSpec extends LayoutSpec {

    public TableLayoutSpec(int rowCount, int columnCount) {
        super(rowCount, columnCount);
    }
}

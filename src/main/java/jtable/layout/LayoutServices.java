package jtable.layout;

/** The application's services for table layouts. */
public class LayoutServices {

    private final ColumnLayoutManager columnLayoutManager = new ColumnLayoutManager();

    public ColumnLayoutManager getColumnLayoutManager() {
        return columnLayoutManager;
    }
}

package jtable.layout;

/** The application's services for table layouts. */
public class LayoutServices {

    private final ColumnLayoutManager columnLayoutManager = new ColumnLayoutManager();

    public ColumnLayoutManager getColumnLayoutManager() {
        return columnLayoutManager;
    }

    private final ColumnCustomizers columnCustomizers = new ColumnCustomizers();

    /** The customizers run on table layouts as they change. */
    public ColumnCustomizers columnCustomizers() {
        return columnCustomizers;
    }
}

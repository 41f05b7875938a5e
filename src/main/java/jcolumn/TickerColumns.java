package jcolumn;

/**
 * The market-data columns of a layout. New columns are copied from the shared catalog INSTANCE,
 * which holds one registered prototype per column id.
 */
public class TickerColumns extends Columns {

    private static final long serialVersionUID = 1L;

    /** Catalog of every ticker column, one prototype per id. */
    public static final TickerColumns INSTANCE = new TickerColumns();

    /** The prototypes of the catalog. */
    public static final TickerColumns ALL_COLUMNS = INSTANCE;

    /** A list with no columns, for layouts without market data. */
    public static final TickerColumns EMPTY_COLUMNS = new TickerColumns();

    /** Makes a column of the id from the catalog's prototype. */
    public static final ColumnFactory FACTORY = id -> INSTANCE.createColumn(id);

    /** Creates a column by id. */
    @FunctionalInterface
    public interface ColumnFactory {
        Column create(int id);
    }

    /** A copy of the list's columns, for filling another list. */
    public java.util.List<Column> snapshot() {
        return new java.util.ArrayList<>(this);
    }

    public Column columnAt(int index) {
        return getAt(index);
    }

    /** Adds a new column of the id from the catalog at the end of the list. */
    public void insertColumn(int columnId) {
        addColumn(columnId);
    }

    public void addColumnId(int columnId) {
        addColumn(columnId);
    }

    /** Binds the list's columns to the layout. */
    public void applyTo(Layout layout) {
        attachLayout(layout);
    }

    @Override
    protected Columns getOrderSource() {
        return INSTANCE;
    }

    /** Adds a prototype to the catalog, replacing one of the same id. */
    public static synchronized void register(Column prototype) {
        Column old = INSTANCE.findById(prototype.getColumnId());
        if (old != null) {
            INSTANCE.remove(old);
        }
        INSTANCE.add(prototype);
    }

    /** The column with the id, or null; the same as byId. */
    public Column getColumn(int id) {
        return findById(id);
    }

    /** Shows or hides the column with the id. */
    public void setColumnEnabled(int id, boolean enabled) {
        showOrHide(id, enabled);
    }

    public Column byId(int id) {
        return findById(id);
    }
}

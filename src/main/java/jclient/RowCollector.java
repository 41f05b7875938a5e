package jclient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * An ordered list of table rows gathered for an action, e.g. the selected or the visible rows.
 * A filter decides which rows are taken; rows it refuses are skipped by add().
 */
public class RowCollector {

    /** Takes every row. */
    public static final Predicate<TableRow> ALL = row -> true;

    /** Takes the rows that stand for something: no headers and no summary rows. */
    public static final Predicate<TableRow> DEFAULT_FILTER = row -> row != null && !row.isHeader() && !row.isSummaryRow();

    private final List<TableRow> rows;
    private Predicate<TableRow> filter = ALL;

    public RowCollector() {
        rows = new ArrayList<>();
    }

    public RowCollector( int capacity) {
        rows = new ArrayList<>( Math.max( 0, capacity));
    }

    /** Runs the visitor for each row. */
    public static void visitAll( Iterable<? extends TableRow> rows, Consumer<? super TableRow> visitor) {
        for ( TableRow r : rows) {
            visitor.accept( r);
        }
    }

    public void setFilter( Predicate<TableRow> filter) {
        this.filter = filter != null ? filter : ALL;
    }

    /** Adds the row when the filter takes it. */
    public boolean add( TableRow row) {
        return row != null && filter.test( row) && rows.add( row);
    }

    public void addAll( Collection<? extends TableRow> more) {
        for ( TableRow r : more) {
            add( r);
        }
    }

    public void addAll( RowCollector other) {
        addAll( other.rows);
    }

    /** Adds the other collector's rows that this one's filter takes. */
    public void collectRows( RowCollector other) {
        addAll( other);
    }

    /** Drops the rows the filter refuses and keeps it for later adds. */
    public void applyFilter( Predicate<TableRow> newFilter) {
        setFilter( newFilter);
        rows.removeIf( r -> !filter.test( r));
    }

    public TableRow get( int index) {
        return rows.get( index);
    }

    public int indexOf( Object row) {
        return rows.indexOf( row);
    }

    public int size() {
        return rows.size();
    }

    public boolean isEmpty() {
        return rows.isEmpty();
    }
}

package jclient;

import java.util.Collection;
import java.util.function.Consumer;
import java.util.function.Predicate;

import jtable.basic.RowCollectionImpl;

/**
 * An ordered list of table rows gathered for an action, e.g. the selected or the visible rows.
 * A filter decides which rows are taken; rows it refuses are skipped by add(). It is a list of
 * its rows, so sorters can order it in place.
 */
public class RowCollector<T extends TableRow> extends RowCollectionImpl<T> {

    private static final long serialVersionUID = 1L;

    /** Takes every row. */
    public static final Predicate<TableRow> ALL = row -> true;

    /** Takes the rows that stand for something: no headers and no summary rows. */
    public static final Predicate<TableRow> DEFAULT_FILTER = row -> row != null && !row.isHeader() && !row.isSummaryRow();

    private Predicate<TableRow> filter = ALL;

    public RowCollector() {
    }

    public RowCollector( int capacity) {
        ensureCapacity( Math.max( 0, capacity));
    }

    /** Runs the visitor for each row. */
    public static void visitAll( Iterable<? extends TableRow> rows, Consumer<? super TableRow> visitor) {
        for ( TableRow r : rows) {
            visitor.accept( r);
        }
    }

    /** Lets the row visitor visit each order row of the rows. */
    public static void visitAll( Iterable<? extends TableRow> rows, RowVisitor visitor) {
        for ( TableRow r : rows) {
            if ( r instanceof OrderRow) {
                visitor.visit( (OrderRow) r);
            }
        }
    }

    public void setFilter( Predicate<TableRow> filter) {
        this.filter = filter != null ? filter : ALL;
    }

    /** Adds the row when the filter takes it. */
    @Override
    public boolean add( T row) {
        return row != null && filter.test( row) && super.add( row);
    }

    @Override
    public boolean addAll( Collection<? extends T> more) {
        boolean changed = false;
        for ( T r : more) {
            changed |= add( r);
        }
        return changed;
    }

    public void addAll( RowCollector<? extends T> other) {
        addAll( (Collection<? extends T>) other);
    }

    /** Adds the other collector's rows that this one's filter takes. */
    public void collectRows( RowCollector<? extends T> other) {
        addAll( other);
    }

    /** Drops the rows the filter refuses and keeps it for later adds. */
    public void applyFilter( Predicate<TableRow> newFilter) {
        setFilter( newFilter);
        removeIf( r -> !filter.test( r));
    }

    /** Drops the order rows the entry filter refuses, as applyFilter does; other rows stay. */
    public void applyFilter( EntryFilter entryFilter) {
        applyFilter( ( Predicate<TableRow>) r -> !( r instanceof OrderRow) || entryFilter.accepts( ( OrderRow) r));
    }

    /** Keeps the rows that hold a contract. */
    public static final Predicate<TableRow> a = r -> r != null && !Contract2.isEmpty( r.getContract());

    /** Same as applyFilter. */
    public void a( Predicate<TableRow> newFilter) {
        applyFilter( newFilter);
    }
}

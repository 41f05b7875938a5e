package jcolumn.sort;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

import jclient.ViewContext;

import jtable.basic.PageColumnModel;

/**
 * Sorts a table by one of its columns, ascending or descending. The sort is kept per table and
 * applied through {@link SortSupport}.
 */
public class ColumnSortModel extends PageSorter {

    private static final Map<PageColumnModel, WeakReference<ColumnSortModel>> MODELS = new WeakHashMap<>();

    private final ViewContext context;
    private final PageColumnModel table;
    private volatile ComparatorFactory sortColumn;
    private volatile boolean ascending = true;

    public ColumnSortModel(ViewContext context, PageColumnModel table) {
        this.context = context;
        this.table = table;
        synchronized (MODELS) {
            MODELS.put(table, new WeakReference<>(this));
        }
    }

    /** The sort model of the table, or null when it has none. */
    public static ColumnSortModel of(PageColumnModel table) {
        synchronized (MODELS) {
            WeakReference<ColumnSortModel> model = MODELS.get(table);
            return model == null ? null : model.get();
        }
    }

    public ViewContext getContext() {
        return context;
    }

    public PageColumnModel getTable() {
        return table;
    }

    /** Sets the column to sort by (null for none) and the direction, then sorts. */
    public void setSort(ComparatorFactory column, boolean ascending) {
        this.sortColumn = column;
        this.ascending = ascending;
        applySort();
    }

    /** The column sorted by, or null. */
    public ComparatorFactory sortColumn() {
        return sortColumn;
    }

    public boolean isSorted() {
        return sortColumn != null;
    }

    /** True when the table is sorted by the given column. */
    public boolean isSortedBy(ComparatorFactory column, SortContext context) {
        return column != null && column == sortColumn;
    }

    /** How strongly the sort marks its column: full when sorted, none otherwise. */
    public float sortWeight() {
        return isSorted() ? 1.0F : 0.0F;
    }

    public boolean isAscending() {
        return ascending;
    }

    @Override
    public void applySort() {
        ComparatorFactory column = sortColumn;
        SortSupport.applySort(table, column != null ? column : ComparatorFactory.NOOP_SORTER, ascending, false);
    }
}

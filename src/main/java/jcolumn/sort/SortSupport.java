package jcolumn.sort;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import jtable.active.ActiveTable;
import jtable.basic.IColumn;
import jtable.basic.ClearTargetPctButton;
import jtable.basic.PageColumnModel;

import jutils.StringUtils;

public class SortSupport {

    /**
     * 1000 * 60 * 60 * 24 = 86,400,000, computed in long.
     */
    private static final long MILLIS_PER_DAY = 1000L * 60L * 60L * 24L;

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative one; it is kept as a boxed
     * object so it can be recognised by reference.
     */
    private static final Double SENTINEL_DOUBLE = Double.MIN_VALUE;

    public static final int SORT_STATE_LIMIT = 3;

    private SortSupport() {}

    // compares two doubles, a value that is not present sorts before a present one
    public static int compareDoubles(double d1, double d2, boolean ascending) {
        boolean d1Present = isNumberPresent(d1, ascending);
        boolean d2Present = isNumberPresent(d2, ascending);
        if (d1Present && d2Present) {
            // both values are present, compare as numbers
            return compareDoubles(d1, d2);
        } else if (d1Present) {
            // consider d1 greater than d2
            return 1;
        } else if (d2Present) {
            // consider d2 greater than d1
            return -1;
        } else {
            // neither is present, consider them equal
            return 0;
        }
    }

    /**
     * Decides whether a value counts as present for the given sort order.
     * 
     * @param d is the value of interest
     * @param ascending is the sort order in which desired value is located
     * @return false for Double.MAX_VALUE, otherwise true unless the value is undefined and the order is descending
     */
    private static boolean isNumberPresent(double d, boolean ascending) {
        // Double.MAX_VALUE is absent in both orders; an undefined value is absent only when
        // sorting descending.
        return d != Double.MAX_VALUE && (!StringUtils.isUndefined(d) || ascending);
    }

    private static int compareDoubles(double d1, double d2) {
        if (d1 > d2) {
            return 1;
        }
        if (d1 < d2) {
            return -1;
        }
        // equal values or NaN
        return 0;
    }

    /**
     * 
     * @param date1 first date for comparison
     * @param date1Present true if date1 represents a present date
     * @param date2 second date for comparison
     * @param date2Present true if date2 represents a present date
     * @return compare two dates; null dates sort after others and present dates before absent ones
     */
    public static int compareDates(Date date1, boolean date1Present, Date date2, boolean date2Present) {
        if (date1 == null) {
            if (date2 == null) {
                // both are absent; no point to continue
                return 0;
            }
            return 1;
        } else if (date2 == null) {
            return -1;
        }
        if (date1Present && !date2Present) {
            return -1;
        }
        if (!date1Present && date2Present) {
            return 1;
        }
        // Mixed presence has already returned, so both dates here are either present and compared
        // in milliseconds, or absent and compared by whole day.
        long date1L = date1.getTime();
        if (!date1Present) {
            // absent dates are compared by day only
            date1L /= MILLIS_PER_DAY;
        }
        long date2L = date2.getTime();
        if (!date2Present) {
            date2L /= MILLIS_PER_DAY;
        }
        // Compared with relational operators rather than by subtracting, so large millisecond
        // values cannot overflow an int result.
        return (date1L > date2L) ? 1 : ((date1L == date2L) ? 0 : -1);

    }

    /**
     * @return result of string comparison
     */
    /** Compares two sort keys. */
    public static int compare(long key1, long key2) {
        return Long.compare(key1, key2);
    }

    /** Compares two text sort keys as compareStrings does. */
    public static int compare(String key1, String key2) {
        return compareStrings(key1, key2);
    }

    /**
     * Compares two rows by their numbers when both have one, else by their texts, ignoring case,
     * when both have one. Integer.MAX_VALUE when neither applies, so the caller decides by other
     * means.
     */
    public static int compareTextOrNumber(String text1, Double number1, String text2, Double number2) {
        if (number1 != null && number2 != null && number1 != Double.MAX_VALUE && number2 != Double.MAX_VALUE) {
            int result = Double.compare(number1, number2);
            if (result != 0) {
                return result;
            }
        }
        if (StringUtils.hasText(text1) && StringUtils.hasText(text2)) {
            return text1.compareToIgnoreCase(text2);
        }
        return Integer.MAX_VALUE;
    }

    public static int compareStrings(String s1, String s2) {
        boolean firstHasText = StringUtils.hasText(s1);
        if (firstHasText && StringUtils.hasText(s2)) {
            return s1.compareTo(s2);
        }
        // empty strings sort before non-empty ones
        if (firstHasText) {
            return 1;
        }
        return StringUtils.hasText(s2) ? -1 : 0;
    }

    /**
     * @param idx is a index of row value in data in which order is checked
     * @param data is the rendered model of information
     * @param c is the comparator polymorphic to the row objects
     * @return true if the data is out of order in given row
     */
    public static boolean isOutOfOrder(int idx, List data, Comparator c) {
        boolean outOfSequence = false;
        // The first row has no predecessor and the last no successor, so only existing neighbours
        // are checked; idx must be a valid index into data.
        if (idx - 1 >= 0) {
            outOfSequence = c.compare(data.get(idx - 1), data.get(idx)) > 0;
        }
        if (outOfSequence) {
            return true;
        }
        // we are ok with this row if we are at the end
        if (idx + 1 >= data.size()) {
            return false;
        }
        return c.compare(data.get(idx), data.get(idx + 1)) > 0;
    }

    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending) {
        // keepValues is true only for KeepValuesColumn columns that ask for it.
        final boolean keepValues = column instanceof KeepValuesColumn && ((KeepValuesColumn) column).isKeepValues();
        sortColumn(column, table, ascending, keepValues);
    }

    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues) {
        sortColumn(column, table, ascending, keepValues, true);
    }

    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues, boolean primary) {
        sortColumn(column, table, ascending, keepValues, primary, false, false);
    }

    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues, boolean primary, boolean secondary, boolean keep) {
        sortColumn(column, table, ascending, keepValues, primary, secondary, keep, PricingLoader.DEFAULT);
    }

    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues, boolean primary, boolean secondary, boolean keep, PricingLoader pricing) {
        sortColumn(new ContractStatusColumn(column, table, ascending).withPrimary(keepValues).withSecondary(primary)
                .withReverse(secondary).withKeep(keep).withPricing(pricing));

    }

    /**
     * Sorts as the portfolio menus ask, with the row strategy: a model that refuses the strategy
     * is left as it is.
     */
    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues, boolean primary, boolean secondary, boolean keep, RowSortStrategy strategy) {
        if (table.getModel() instanceof SortableModel && !((SortableModel) table.getModel()).supports(strategy)) {
            return;
        }
        sortColumn(column, table, ascending, keepValues, primary, secondary, keep, PricingLoader.DEFAULT);
    }

    /**
     * Sorts in the mode: STANDARD takes the direction given, DEFAULT the direction the table sorts
     * its columns in by default.
     */
    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues, boolean primary, boolean secondary, boolean keep, SortMode mode) {
        boolean direction = mode == SortMode.DEFAULT ? table.sortAscByDefault() : ascending;
        sortColumn(column, table, direction, keepValues, primary, secondary, keep, PricingLoader.DEFAULT);
    }

    /**
     * Sorts within the groups of a sort key: a key that sorts largest first reverses the column
     * order; prices are taken as they are.
     */
    public static void sortColumn(final ComparatorFactory column, PageColumnModel table, boolean ascending,
            final boolean keepValues, boolean primary, boolean secondary, boolean keep, SortKey key) {
        boolean reverse = key != null && key.isDescending() ? !secondary : secondary;
        sortColumn(column, table, ascending, keepValues, primary, reverse, keep, PricingLoader.DEFAULT);
    }

    /**
     * Sorts as the request says. A toggling request without a direction, for the column the table
     * is sorted by, flips the current direction.
     */
    public static void sortColumn(final SortRequest request) {
        PageColumnModel table = request.getTable();
        ComparatorFactory column = request.getColumn();
        boolean ascending = request.isAscending();
        if (!request.hasAscending() && request.isToggle() && table.getModel() instanceof SortContext) {
            SortContext model = (SortContext) table.getModel();
            MissingContractDetailsColumn data = model.getColumnData();
            if (data != null && data.isSortedBy(column, model)) {
                ascending = !data.isAscending();
            }
        }
        final boolean keepValues = column instanceof KeepValuesColumn && ((KeepValuesColumn) column).isKeepValues();
        sortColumn(column, table, ascending, keepValues, true, request.isSecondary(), false);
    }

    public static void sortColumn(final ContractStatusColumn options) {
        ComparatorFactory column = options.getColumn();
        PageColumnModel table = options.getTable();
        boolean ascending = options.isAscending();
        boolean primary = options.isPrimary();
        boolean secondary = options.isSecondary();
        boolean reverse = options.isReverse();
        boolean keep = options.isKeep();
        PricingLoader pricing = options.getPricing();

        boolean sortable = isSortingEnabled(table);
        if (sortable) {
            // The no-op sorter leaves the table and its data untouched.
            if (column != ComparatorFactory.NOOP_SORTER) {
                SortContext model = (SortContext) table.getModel();
                Sortable sortableTable = (Sortable) table;
                MissingContractDetailsColumn data = model.getColumnData();
                // Without column data there is nothing to sort.
                if (data == null) {
                    return;
                }
                if (keep) {
                    Comparator comparator = column.comparatorFor(model);
                    if (comparator != null) {
                        comparator = column.comparatorFor(model);
                        // In keep mode only an AbsoluteComparator may sort; a null comparator lets
                        // the sort go ahead.
                        if (!(comparator instanceof AbsoluteComparator)) {
                            StringUtils.logInfo("absolute sort is not confirmed for table [" + table + "], model ["
                                    + table.getModel() + "]");
                            return;
                        }
                    }
                }
                data.setReverse(reverse);
                boolean keepDataInTact = data.matches(column, model);
                if (!keepDataInTact) {
                    // the column data no longer fits, rebuild it for this column
                    data = data.rebuild(model, column);
                    model.setColumnData(data);
                    // After a rebuild the direction comes from primary, inverted when secondary is
                    // set.
                    keepDataInTact = secondary ? !primary : primary;
                } else {
                    // it is the same column data
                    keepDataInTact = secondary ? !data.isAscending() : primary;
                }
                data.setKeep(keep);
                // DEFAULT means the data keeps whatever pricing it already has.
                if (pricing != PricingLoader.DEFAULT) {
                    data.setPricing(pricing);
                }
                // Nothing is sorted or refreshed unless apply reports a change.
                boolean applied = data.apply(keepDataInTact, !ascending);
                if (applied) {
                    // beforeSort must run before the rows are reordered.
                    if (table.getModel() instanceof ClearTargetPctButton) {
                        ((ClearTargetPctButton) table.getModel()).beforeSort();
                    }
                    sortableTable.sort();
                    // Column data is refreshed after the sort and before the rows are redrawn.
                    data.refresh();
                    table.refreshRows();
                    boolean sortIndicatorSupported = sortableTable instanceof ActiveTable;
                    if (sortIndicatorSupported) {
                        boolean populated = column instanceof RowSourceBase;
                        // Only RowSourceBase columns keep the sort indicator shown.
                        if (!populated) {
                            ActiveTable activeTable = (ActiveTable) sortableTable;
                            activeTable.setSortIndicator(false);
                        }
                    }
                }
            }
        } else {
            // just not supported;
            StringUtils.logWarning("sort is not supported for table [" + table + "], model [" + table.getModel() + "]");
        }

    }

    public static void applySort(PageColumnModel table, ComparatorFactory column, boolean ascending, boolean reverse) {
        boolean sortable = isSortingEnabled(table);
        if (sortable) {
            SortContext model = (SortContext) table.getModel();
            Sortable sortableTable = (Sortable) table;
            MissingContractDetailsColumn data = model.getColumnData();
            if (column != ComparatorFactory.NOOP_SORTER) {
                data.rebuild(model, column);
                data.apply(ascending, reverse);
            } else {
                // The no-op sorter resets the data with default pricing instead of rebuilding it.
                data.reset(model, PricingLoader.DEFAULT);
            }
            sortableTable.sort();
            table.refreshRows();
        }
    }

    public static final boolean isColumnSortable(JTable table, IColumn column) {
        boolean sortable = isSortingEnabled(table);
        sortable = sortable && column instanceof ComparatorFactory;
        if (sortable && table instanceof SortingTable) {
            SortingTable st = (SortingTable) table;
            sortable = st.sortingAllowed((ComparatorFactory) column);
        }
        if (sortable) {
            SortContext sc = (SortContext) table.getModel();
            Comparator c = ((ComparatorFactory) column).comparatorFor(sc);
            // A column whose comparator is the no-op comparator is not offered for sorting.
            sortable = c != ComparatorFactory.NOOP_COMPARATOR;
        }
        return sortable;
    }

    /**
     * Whether the column can be sorted in the context: it makes comparators and the one it makes
     * for the context is not the no-op comparator. The sort types do not narrow it.
     */
    public boolean supports(Object primaryType, Object secondaryType, SortContext<?> context, Object column) {
        if (!(column instanceof ComparatorFactory) || context == null) {
            return false;
        }
        Comparator<?> c = ((ComparatorFactory) column).comparatorFor(context);
        return c != ComparatorFactory.NOOP_COMPARATOR;
    }

    public static boolean isSortingEnabled(JTable table) {
        // Tables that are not SortingTable are assumed able to sort; the table must still be
        // Sortable with a SortContext model, which the casts in sortColumn rely on.
        boolean sortable = !(table instanceof SortingTable) || ((SortingTable) table).sortingPossible();
        sortable = sortable && table instanceof Sortable && table.getModel() instanceof SortContext;
        return sortable;
    }

    public static boolean isHeaderClick(MouseEvent e, JTable table) {
        Point p = e.getPoint();
        JTableHeader header = table.getTableHeader();
        int columnWithinRange = header.columnAtPoint(p);
        int columnMinusRange = header.columnAtPoint(new Point(p.x - 3, p.y));
        int columnPlusRange = header.columnAtPoint(new Point(p.x + 3, p.y));

        // we call sorting only if the header is clicked but not the resize border
        boolean itIsHeaderClick = (columnWithinRange >= 0) && (columnMinusRange == columnWithinRange)
                && (columnPlusRange == columnWithinRange);
        return itIsHeaderClick;
    }

    public static int compareText(String content, String another) {
        return compareTextAndNumbers(content, null, another, null, true);
    }

    /** Compares two texts as numbers; Integer.MAX_VALUE when neither parses as one. */
    public static int compareNumbers(String content, String another) {
        return compareNumbers(content, parseNumber(content), another, parseNumber(another));
    }

    public static int compareNumbers(String content, Double invested, String another, Double deposit) {
        return compareTextAndNumbers(content, invested, another, deposit, false);
    }

    private static int compareTextAndNumbers(String content, Double invested, String another, Double deposit,
            boolean isText) {
        boolean present0 = false;
        if (invested != null) {
            // Presence is tested by object identity, so only the exact SENTINEL_DOUBLE instance
            // returned by parseNumber counts as absent; an equal value boxed elsewhere is not
            // treated as absent unless it is this same object.
            present0 = invested != SortSupport.SENTINEL_DOUBLE;
        }
        boolean present1 = false;
        if (deposit != null) {
            present1 = deposit != SortSupport.SENTINEL_DOUBLE;
        }
        double i0 = present0 ? invested.doubleValue() : 0D;
        // Absent entries get 0, but that value is never compared, because presence is checked
        // first.
        double i1 = present1 ? deposit.doubleValue() : 0;
        boolean found = isText;
        if (found) {
            found = StringUtils.hasText(content);
            if (found) {
                // In text mode a parsable string overrides the given number; an unparsable one
                // keeps the earlier presence, which is false when no number was given.
                try {
                    i0 = Double.parseDouble(content);
                    present0 = true;
                } catch (NumberFormatException e) {
                    // not a number, presence stays as it was
                }
            }
            found = StringUtils.hasText(another);
            if (found) {
                try {
                    i1 = Double.parseDouble(another);
                    present1 = true;
                } catch (NumberFormatException e) {
                    // not a number, presence stays as it was
                }
            }
        }
        found = present0;
        if (found) {
            // entries both present
            if (present1) {
                // Always passes ascending as true, so an undefined value counts as present unless
                // it is Double.MAX_VALUE.
                int result = SortSupport.compareDoubles(i0, i1, true);
                return result;
            } else {
                // only the first entry is present
                return -1;
            }
        } else if (present1) {
            // only the second entry is present
            return 1;
        } else {
            // neither entry is present
            return Integer.MAX_VALUE;
        }
    }

    public static Double parseNumber(String content) {
        try {
            // A null argument throws NullPointerException and an unparsable one
            // NumberFormatException; both yield the sentinel.
            double number = Double.parseDouble(content);
            return number;
        } catch (Exception e) {
            return SortSupport.SENTINEL_DOUBLE;
        }

    }

    /**
     * Whether the row may be edited while the rows are sorted: always when nothing is sorted (no
     * sort column), or when no column data drives the sort, so an edit keeps the row in place;
     * never for a row outside the table.
     */
    public static boolean isEditable(int row, SortState sortState, SortColumnData columnData) {
        if (row < 0) {
            return false;
        }
        return sortState == null || sortState.getColumnId() < 0 || columnData == null;
    }
}

/*
 * Keeps two ordered column lists: every column known to the table, and the subset currently shown.
 * The shown list is transient, so it is left out of default Java serialization. Most getters
 * delegate to one of the lists by column id, position or name: size, columnAt and getColumnInfo
 * read the shown list, while getColumnCount reads the full list. The no-argument constructor
 * leaves both lists null, so initColumns or the copy constructor must run before use; among the
 * readers of the shown list, getShownColumnCount and removeShownColumn tolerate null. The enabled
 * view filters the full list by featureEnabled and drives getEnabledColumn, indexOfEnabledColumn
 * and moveColumn, which reorders the full list.
 */
package talrenex;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import mivalia.DontObfuscate;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ExecTableColumnCollectionBase implements DontObfuscate {
    private static final Logger logger = LogManager.getLogger(ExecTableColumnCollectionBase.class);
    protected ArColumnInfo m_arAllColumns;
    /**
     * Transient, so after default deserialization it is null until resetShownColumns or
     * initColumns sets it.
     */
    private transient ArColumnInfo shownColumns;
    
    protected boolean hasAllColumns() {
        return this.m_arAllColumns != null;
    }
    
    public int getColumnCount() {
        return this.m_arAllColumns.size();
    }
    
    public ColumnInfo getAllColumn(final int n) {
        return this.m_arAllColumns.getColumnById(n);
    }
    
    public ColumnInfo getShownColumn(final int n) {
        return this.shownColumns.getColumnById(n);
    }

    /** The shown column with the id. */
    public ColumnInfo column(final int n) {
        return getShownColumn(n);
    }
    
    public int getShownColumnCount() {
        final boolean bypass = OrderExecution.getInitState() != null;
        ArColumnInfo shown = this.shownColumns;
        if (!bypass) {
            // A missing shown list counts as zero columns rather than failing.
            if (shown == null) {
                return 0;
            }
            shown = this.shownColumns;
        }
        return shown.size();
    }
    
    public String getAllColumnName(final int n) {
        return this.m_arAllColumns.getNameById(n);
    }
    
    public String getAllColumnTitle(final int n) {
        return this.m_arAllColumns.getEnglishNameById(n);
    }
    
    public int indexOfAllColumn(final String s) {
        return this.m_arAllColumns.getColIdByName(s);
    }
    
    public ColumnInfo getShownColumnAt(final int n) {
        return this.shownColumns.getColumnAt(n);
    }
    
    public int indexOfShownColumn(final String s) {
        return this.shownColumns.indexOfName(s);
    }
    
    public int indexOfColumn(final ColumnInfo columnInfo) {
        return this.m_arAllColumns.indexOf(columnInfo);
    }
    
    public ColumnInfo getAllColumnAt(final int n) {
        return this.m_arAllColumns.getColumnAt(n);
    }
    
    public ColumnInfo getShownColumnAtIndex(final int n) {
        return this.shownColumns.getColumnAt(n);
    }
    
    /** The number of shown columns. */
    public int size() {
        return getShownColumnCount();
    }
    
    /** The shown column at the view index. */
    public ColumnInfo columnAt(final int n) {
        return getShownColumnAtIndex(n);
    }
    
    public ColumnInfo getColumnInfo(final int n) {
        return getShownColumnAtIndex(n);
    }
    
    public Iterable<ColumnInfo> getAllColumns() {
        return this.m_arAllColumns;
    }
    
    public Iterable<ColumnInfo> getShownColumns() {
        return this.shownColumns;
    }
    
    public Stream<ColumnInfo> streamEnabledColumns() {
        // A sequential stream over the full list that keeps columns whose featureEnabled is true.
        // It is rebuilt on each call, so counts and lookups reflect the current flags.
        return StreamSupport.stream(this.getAllColumns().spliterator(), false).filter(ColumnInfo::featureEnabled).sequential();
    }
    
    protected void initColumns() {
        this.m_arAllColumns = new ArColumnInfo();
        this.shownColumns = new ArColumnInfo();
    }
    
    protected ExecTableColumnCollectionBase() {
    }
    
    protected ExecTableColumnCollectionBase(final ExecTableColumnCollectionBase execTableColumnCollectionBase) {
        final boolean bypass = OrderExecution.getInitState() != null;
        // Each list is taken through ArColumnInfo.copy; a null list in the source stays null here
        // rather than failing.
        ArColumnInfo allColumns = execTableColumnCollectionBase.m_arAllColumns;
        ArColumnInfo allCopy;
        if (!bypass) {
            if (allColumns == null) {
                allCopy = null;
            }
            else {
                allColumns = execTableColumnCollectionBase.m_arAllColumns;
                allCopy = allColumns.copy();
            }
        }
        else {
            allCopy = allColumns.copy();
        }
        this.m_arAllColumns = allCopy;
        ArColumnInfo shown = execTableColumnCollectionBase.shownColumns;
        ArColumnInfo shownCopy;
        if (!bypass) {
            if (shown == null) {
                shownCopy = null;
            }
            else {
                shown = execTableColumnCollectionBase.shownColumns;
                shownCopy = shown.copy();
            }
        }
        else {
            shownCopy = shown.copy();
        }
        this.shownColumns = shownCopy;
    }
    
    protected void sortAllColumns(final Comparator<ColumnInfo> comparator) {
        Collections.sort(this.m_arAllColumns, comparator);
    }
    
    protected boolean removeAllColumn(final ColumnInfo columnInfo) {
        return this.m_arAllColumns.remove(columnInfo);
    }
    
    protected ColumnInfo removeAllColumnAt(final int n) {
        return this.m_arAllColumns.remove(n);
    }
    
    protected boolean removeShownColumn(final ColumnInfo columnInfo) {
        final boolean bypass = OrderExecution.getInitState() != null;
        ArColumnInfo shown = this.shownColumns;
        if (!bypass) {
            if (shown == null) {
                return false;
            }
            shown = this.shownColumns;
        }
        return shown.remove(columnInfo);
    }
    
    protected boolean addShownColumn(final ColumnInfo columnInfo) {
        return this.shownColumns.add(columnInfo);
    }
    
    protected void insertShownColumn(final ColumnInfo columnInfo, final int n) {
        this.shownColumns.add(n, columnInfo);
    }
    
    protected void resetShownColumns() {
        this.shownColumns = new ArColumnInfo();
    }
    
    private void clearAllColumns() {
        this.m_arAllColumns.clear();
    }
    
    protected void insertAllColumn(final ColumnInfo columnInfo, final int n) {
        this.m_arAllColumns.add(n, columnInfo);
    }
    
    protected void addAllColumn(final ColumnInfo columnInfo) {
        this.m_arAllColumns.add(columnInfo);
    }
    
    protected void setAllColumns(final Collection<ColumnInfo> columns) {
        // Clears before adding, so passing this collection's own list, as setAllColumnsFrom(this)
        // would, leaves it empty.
        this.clearAllColumns();
        this.m_arAllColumns.addAll(columns);
    }
    
    protected void setAllColumnsFrom(final ExecTableColumnCollectionBase execTableColumnCollectionBase) {
        this.setAllColumns(execTableColumnCollectionBase.m_arAllColumns);
    }
    
    /**
     * Copies autoEnabled flags by position, so the list needs at least getColumnCount entries, in
     * the same order as the full list.
     */
    protected void copyAutoEnabled(final ArColumnInfo list) {
        final boolean bypass = OrderExecution.getInitState() != null;
        int i = 0;
        while (i < this.getColumnCount()) {
            this.getAllColumnAt(i).setAutoEnabled(list.get(i).getAutoEnabled());
            i++;
            if (bypass) {
                break;
            }
        }
    }
    
    protected ExecTableColumnCollectionBase copy() {
        return new ExecTableColumnCollectionBase(this);
    }
    
    public int getEnabledColumnCount() {
        return (int)this.streamEnabledColumns().count();
    }
    
    protected int indexOfEnabledColumn(final int n) {
        final ColumnInfo enabledColumn = this.getEnabledColumn(n);
        // Maps the n-th enabled column to its index in the full list, or to -1 if there is no such
        // column.
        return (enabledColumn == null) ? -1 : this.indexOfColumn(enabledColumn);
    }
    
    // The n-th column whose feature is enabled, or null if there are fewer.
    public ColumnInfo getEnabledColumn(int n) {
        final boolean bypass = OrderExecution.getInitState() != null;
        final Iterator<ColumnInfo> iterator = this.streamEnabledColumns().iterator();
        ColumnInfo column = null;
        int index = -1;
        while (iterator.hasNext()) {
            // Stops once index reaches n. With enabled columns A, B, C, D and n = 2 it takes A, B
            // and C and returns C; with only A and B enabled, index ends at 1 and null is
            // returned. A negative n reads nothing.
            if (bypass || index >= n) {
                break;
            }
            column = iterator.next();
            index++;
            if (bypass) {
                break;
            }
        }
        return (index == n) ? column : null;
    }
    
    // Moves a column one step back or forward; without rawIndex the index counts enabled columns only.
    public void moveColumn(int index, final boolean backward, final boolean rawIndex) {
        final boolean bypass = OrderExecution.getInitState() != null;
        int from = rawIndex ? 1 : 0;
        int to;
        target: {
            if (!bypass) {
                if (from != 0) {
                    from = index;
                    int step = backward ? 1 : 0;
                    if (!bypass) {
                        step = step != 0 ? -1 : 1;
                    }
                    to = index + step;
                    if (!bypass) {
                        break target;
                    }
                }
                // Enabled mode converts both the source and its neighbour to full-list indexes, so
                // the column jumps over any disabled columns between them.
                from = this.indexOfEnabledColumn(index);
            }
            int step = backward ? 1 : 0;
            if (!bypass) {
                step = step != 0 ? -1 : 1;
            }
            to = this.indexOfEnabledColumn(index + step);
        }
        int check = from;
        if (!bypass) {
            if (check < 0) {
                return;
            }
            check = to;
        }
        // Moves only when the target is in range. Removing first shifts later columns down, which
        // puts the insert in the right place. Raw index 3 forward removes at 3 and inserts at 4,
        // swapping with its neighbour. With enabled columns at full indexes 1 and 4, moving the
        // first forward gives to = 4, so it ends just after the other.
        if (check >= 0 && to < this.getColumnCount()) {
            this.insertAllColumn(this.removeAllColumnAt(from), to);
        }
    }
    
    public void logColumns() {
        // Debug level only; both lists are printed through their toString.
        ExecTableColumnCollectionBase.logger.debug("AllColumns as vect:[{}]", this.m_arAllColumns);
        ExecTableColumnCollectionBase.logger.debug("ShownColumns:[{}]", this.shownColumns);
    }
}

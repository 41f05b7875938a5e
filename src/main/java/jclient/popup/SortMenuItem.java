/*
 * A popup menu item for one sort choice, described by a primary and a secondary SortType plus a
 * row-sort strategy. The constructor computes the label with the overridable createText and
 * attaches a HeaderPanel listener built from the item and the strategy. updateForSelection
 * remembers the table and column and enables or disables the item from the selected row and the
 * page's current sorter. Static accessors expose the stored table, types, strategy and logger to
 * package code. Which rules apply in createText and updateForSelection depends on whether
 * LicenseGate.e() returns null.
 */
package jclient.popup;

import javax.swing.JMenuItem;

import jclient.ClientContext;
import jclient.CustomTable;
import jclient.OrderRow;

import jcolumn.Column;
import jcolumn.sort.ColumnSorter;
import jcolumn.sort.PageSorter;
import jcolumn.sort.RowSortStrategy;
import jcolumn.sort.Sorter;

import jutils.StringUtils;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import trader.common.tag.Tags;

public class SortMenuItem extends JMenuItem
        implements Sortable
{
    private static final Logger logger = LogManager.getLogger(SortMenuItem.class);

    private final RowSortStrategy sorter;
    private final SortType type;
    private final SortType secondaryType;

    protected RowSortStrategy getSorter() {
        return sorter;
    }
    protected Column getColumn() {
        return column;
    }
    protected CustomTable getTable() {
        return table;
    }
    protected SortType getType() {
        return type;
    }
    @Override
    public SortType getSecondaryType() {
        return secondaryType;
    }

    public boolean isDisabledByDefault() {
        return false;
    }

    public int getPriority() {
        return -1;
    }
    protected static ClientContext getInstance() {
        return ClientContext.instance();
    }

    private Column column;
    private CustomTable table;

    /**
     * Passes the same type as the secondary type, so the label and the enable rules follow that
     * one type.
     */
    public SortMenuItem(SortType type) {
        this(type, type);
    }

    public SortMenuItem(SortType type, SortType secondaryType) {
        this(type, secondaryType, RowSortStrategy.DEFAULT);

    }

    /**
     * createText runs inside this constructor, so a subclass override sees its own fields still
     * unassigned (null), because they are set only after super returns.
     */
    public SortMenuItem(SortType type, SortType secondaryType, RowSortStrategy sorter) {
        this.type = type;
        this.secondaryType = secondaryType;
        this.sorter = sorter;
        this.setText(createText());
        this.addActionListener(new HeaderPanel( this, sorter));
    }

    /**
     * When LicenseGate.e() is non-null, a deactivating primary type gives SORT_DEACTIVATE, a null
     * secondary type gives SORT_DEFAULT, and otherwise the secondary type decides; when it is
     * null, the primary type decides. A deciding type that is thisGroup gives SORT_IN_GROUP,
     * otherwise SORT_DEFAULT. Example: non-null result, primary type not deactivating, secondary
     * type thisGroup, label SORT_IN_GROUP.
     */
    protected String createText() {
        StringUtils[] guard = LicenseGate.e();
        SortType current = type;
        if( guard != null ) {
            if( type != null && type.deactivate() )
                return Tags.SORT_DEACTIVATE.text();
            if( secondaryType == null )
                return Tags.SORT_DEFAULT.text();
            current = secondaryType;
        }
        if (current.thisGroup()) return Tags.SORT_IN_GROUP.text();

        return Tags.SORT_DEFAULT.text();
    }

    /**
     * table and column are stored before any check, so the accessors see this selection even when
     * the item ends up disabled.
     */
    @Override
    public void updateForSelection(CustomTable table, Column column) {
        StringUtils[] guard = LicenseGate.e();
        this.table = table;
        this.column = column;

        final OrderRow r = table.getSelectdRow();
        // group marks an in-group sort; the non-null branch tolerates a null secondaryType and
        // treats it as not a group sort.
        final boolean group = guard != null
                ? secondaryType != null && getSecondaryType().thisGroup()
                : secondaryType.thisGroup();
        // A group sort is blocked when the selected row is a group row and, in the non-null
        // branch, also when no row is selected.
        boolean blocked = group && (guard != null ? (r == null || OrderRow.isGroupRow(r)) : OrderRow.isGroupRow(r));

        // In the non-null branch, a group sort also needs the page's current sorter to be a
        // ColumnSorter that is doing a group sort.
        if( guard != null && !blocked ) {
            final PageSorter p = this.table.pageSorter();
            blocked = group && (!(p.getCurrentSorter() instanceof ColumnSorter)
                    || !((ColumnSorter) p.getCurrentSorter()).isGroupSort());
        }
        if( !blocked ) {
            final PageSorter p = this.table.pageSorter();
            final Sorter current = p.getCurrentSorter();
            final SortType t;
            if( guard != null )
                t = current instanceof ColumnSorter ? ((ColumnSorter) p.getCurrentSorter()).getSortType() : null;
            else
                t = ((ColumnSorter) current).getSortType();
            // deactivate marks an item that turns sorting off, read from the secondary type.
            final boolean deactivate = guard != null
                    ? secondaryType != null && getSecondaryType().deactivate()
                    : secondaryType.deactivate();
            // In the non-null branch, a deactivating item is blocked when a sort is active and the
            // current sort type is missing or also deactivating. Example: hasSort is true and the
            // current ColumnSorter's type deactivates, so blocked is true and the item is
            // disabled.
            if( guard != null )
                blocked = deactivate && p.hasSort() && (t == null || t.deactivate());
            else
                blocked = deactivate && t.deactivate();
        }

        // In the non-null branch, the item is enabled exactly when nothing above blocked it.
        this.setEnabled(guard != null ? !blocked : blocked);
    }

    // Accessors used by the action listener.
    static CustomTable tableOf(SortMenuItem item) {
        return item.table;
    }

    static SortType typeOf(SortMenuItem item) {
        return item.type;
    }

    /** The item's primary sort type: its direction or mode, as typeOf. */
    static SortType primaryTypeOf(SortMenuItem item) {
        return item.type;
    }

    static Logger getLogger() {
        return logger;
    }

    static SortType secondaryTypeOf(SortMenuItem item) {
        return item.secondaryType;
    }

    static RowSortStrategy sorterOf(SortMenuItem item) {
        return item.sorter;
    }
}

/*
 * Base for header popup submenus that offer an ascending and a descending sort item for one
 * column. The constructor fixes the tag, the continuous and absolute flags and the two items,
 * wrapping the items with a selector when one is given. bind, or updateFor, stores the table and
 * column and then asks isApplicable, which subclasses narrow. When that passes, the menu shows,
 * each item follows its visibility hook and the title is rebuilt. Subclasses implement applySort
 * to sort the stored column in the stored table.
 */
package jclient.popup;

import feature.activitymonitor.ui.PortfolioPositionsTable;

import javax.swing.JMenuItem;

import jclient.ClientContext;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.SortClickHelper;
import jcolumn.sort.SortKey;

import veldaren.ScrollMenu;

import jutils.StringUtils;
import jutils.ActionDispatcher;

import portfolio.PageOwner;
import portfolio.PortfolioContext2;

import feature.partitions.ui.PartitionTableModel;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import feature.selector.SelectorKind;

public abstract class ColumnActionMenu extends ScrollMenu {

    private jtable.basic.PageColumnModel table;
    private Column column;

    private final Tag tag;
    private final boolean continuous;
    private final boolean absolute;

    private final JMenuItem ascendingItem;
    private final JMenuItem descendingItem;

    protected jtable.basic.PageColumnModel getTable() {
        return table;
    }

    protected Column getColumn() {
        return column;
    }

    /**
     * Implementations read getColumn() and getTable(), which stay null until bind has run.
     */
    protected abstract void applySort( final boolean descending, boolean absolute, boolean continuous );

    protected static ClientContext getContext() {
        return ClientContext.instance();
    }

    protected ColumnActionMenu( final Tag tag, final boolean continuous, final boolean absolute ) {
        this( tag, continuous, absolute, null );
    }

    protected ColumnActionMenu( final Tag tag, final boolean continuous, final boolean absolute, final SelectorKind selector ) {
        super( tag.getText() );
        this.tag = tag;
        this.absolute = absolute;
        this.continuous = continuous;

        // The icon depends on both the sort direction and this menu's absolute flag.
        ascendingItem = new ActionDispatcher( StringUtils.toMenuLabel( Tags.SORT_ASCENDING.getText() ), SortClickHelper.getSortIcon( true, absolute ) );
        ascendingItem.addActionListener( new AscendingListener( this ) );
        descendingItem = new ActionDispatcher( StringUtils.toMenuLabel( Tags.SORT_DESCENDING.getText() ), SortClickHelper.getSortIcon( false, absolute ) );
        descendingItem.addActionListener( new DescendingListener( this ) );
        if( selector != null ) {
            add( MenuItems.withSelector(  ascendingItem, selector ) );
            add( MenuItems.withSelector( descendingItem, selector ) );
        } else {
            add(  ascendingItem );
            add( descendingItem );
        }
    }

    /**
     * Stores table and column first because isApplicable, the visibility hooks and updateText all
     * read those fields; when not applicable, item visibility and title keep their previous
     * values.
     */
    public void bind( final jtable.basic.PageColumnModel table, final Column column ) {
        this.table = table;
        this.column = column;

        if( isApplicable() ) {
            setVisible( true );
            ascendingItem.setVisible( isAscendingVisible() );
            descendingItem.setVisible( isDescendingVisible() );
            updateText();
        } else {
            setVisible( false );
        }
    }

    /** Binds the menu to the column the header menu of the table opens on; as bind. */
    public void updateFor( final jclient.CustomTable table, final Column column ) {
        bind( table, column );
    }

    protected boolean isAscendingVisible() {
        return true;
    }

    protected boolean isDescendingVisible() {
        return true;
    }

    private boolean isSingleDescColumn() {
        return column instanceof ContractSingleDescColumn;
    }

    protected boolean isSortColumn() {
        return column instanceof SortKey;
    }

    protected boolean isContinuous() {
        return continuous;
    }

    /**
     * Only a ContractSingleDescColumn qualifies, with a PortfolioPositionsTable or a
     * PortfolioContext2 or PartitionTableModel model; the column test comes first, so the table is
     * inspected only for that column type.
     */
    protected boolean isPortfolioView() {
        return isSingleDescColumn()
                && ( table instanceof PortfolioPositionsTable || table.getModel() instanceof PortfolioContext2 || table.getModel() instanceof PartitionTableModel );
    }

    /**
     * A continuous menu is refused for a single-description column in a PageOwner model, and
     * otherwise needs a SortKey column, a table that allows continuous sort and continuous sort
     * enabled in the portfolio config. A non-absolute menu then passes; an absolute one passes
     * only with a custom comparator for the column. Example: continuous=false and absolute=false
     * returns true without touching the table.
     */
    protected boolean isApplicable() {
        if( continuous && table.getModel() instanceof PageOwner && isSingleDescColumn() )
            return false;

        if( continuous ) {
            if( !isSortColumn() )
                return false;
            if( !PortfolioContext2.allowsContinuousSort( getTable() ) )
                return false;
            if( !getContext().getPortfolioConfig().isContinuousSortEnabled() )
                return false;
        }

        if( !absolute )
            return true;

        return SortClickHelper.hasCustomComparator( table, column );
    }

    /**
     * The title is the tag text, then a space and the column header: header "Bid" gives the tag
     * text followed by " Bid", and with no column only the tag text remains.
     */
    protected void updateText() {
        StringBuilder textBuilder = new StringBuilder();
        textBuilder.append( tag.getText() );
        final String columnText;
        if( column != null )
            columnText = " " + column.getHeaderText();
        else
            columnText = "";
        textBuilder.append( columnText );
        setText( textBuilder.toString() );
    }

    static boolean continuousOf( final ColumnActionMenu menu ) {
        return menu.continuous;
    }

    static boolean absoluteOf( final ColumnActionMenu menu ) {
        return menu.absolute;
    }
}

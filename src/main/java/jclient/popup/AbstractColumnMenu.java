/*
 * Builds a header popup submenu for one column class, holding a plain and a sorted
 * ColumnTypeMenuItem made from the subclass's tags and column type. Subclasses supply the two
 * tags, the column class and a selector, and the constructor wraps both entries with that
 * selector. Each updateFor call keeps the column only if it is of the subclass's type and a
 * sidecar column of the table. It then refreshes both entries with the raw column and hides the
 * menu when nothing was kept. getText shows the primary or secondary tag depending on that column.
 */
package jclient.popup;

import javax.swing.JMenu;

import jclient.CustomTable;

import jcolumn.BaseColumn;
import jcolumn.Column;
import jcolumn.SidecarColumnChecker;

import feature.selector.SelectorKind;

import trader.common.tag.Tag;

public abstract class AbstractColumnMenu< T extends jcolumn.BaseColumn > extends JMenu {

    private BaseColumn selectedColumn;
    /**
     * Field initializers run before any subclass constructor body, so overrides of primaryTag,
     * secondaryTag and columnType must not read subclass fields.
     */
    private final ColumnTypeMenuItem plainEntry = new ColumnTypeMenuItem( false, primaryTag(), secondaryTag(), columnType() );
    private final ColumnTypeMenuItem sortedEntry = new ColumnTypeMenuItem( true, primaryTag(), secondaryTag(), columnType() );

    protected abstract Tag primaryTag();
    protected abstract Tag secondaryTag();
    protected abstract Class< ? extends T > columnType();
    protected abstract SelectorKind selector();

    /**
     * The tag passed here sets the title that getText falls back to while no column is selected.
     */
    public AbstractColumnMenu( final Tag primaryTag ) {
        super( primaryTag.getText() );
        final SelectorKind selector = selector();
        // Without a selector the menu stays empty
        if( selector == null )
            return;
        add( MenuItems.withSelector( plainEntry, selector ) );
        add( MenuItems.withSelector(  sortedEntry, selector ) );
    }

    public void updateFor( final CustomTable table, final Column column ) {
        if( column == null ) {
            selectedColumn = null;
        } else if( !columnType().isAssignableFrom( column.getClass() ) ) {
            selectedColumn = null;
        } else if( SidecarColumnChecker.isSidecarColumn( table, column ) ) {
            selectedColumn = ( BaseColumn ) column;
        } else {
            selectedColumn = null;
        }

        plainEntry.updateState( column, table );
        sortedEntry.updateState( column, table );
        setVisible( selectedColumn != null );
    }

    @Override
    public String getText() {
        if( selectedColumn == null )
            return super.getText();

        if( selectedColumn.isPrimary() )
            return primaryTag().getText();
        else
            return secondaryTag().getText();
    }
}

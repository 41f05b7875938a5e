/*
 * Header popup submenu for IndexedColumn headers, offering three IndexItems for indexes 0, 1 and
 * 2, each wrapped with the COLUMN_TYPE selector. updateFor keeps any IndexedColumn, with no
 * sidecar check, passes that column or null to every item, and shows the menu only when one was
 * kept. getText names the entry that matches the kept column's index.
 */
package jclient.popup;

import javax.swing.JMenu;

import jclient.CustomTable;

import jcolumn.Column;
import jcolumn.IndexedColumn;

import trader.common.tag.Tags;

import feature.selector.SelectorCategory;

public class IndexedMenu extends JMenu {

    private final IndexItem firstEntry = new IndexItem( 0, Tags.DERIVED_TYPE.getText() );
    private final IndexItem secondEntry = new IndexItem( 1, Tags.DERIVED_SUBTYPE.getText() );
    private final IndexItem thirdEntry = new IndexItem( 2, Tags.INDEXED_TYPE.getText() );

    private IndexedColumn selectedColumn;

    public IndexedMenu() {
        super( Tags.DERIVED_TYPE.getText() );
        {
            add( MenuItems.withSelector( firstEntry, SelectorCategory.COLUMN_TYPE ) );
        }
        {
            add( MenuItems.withSelector( secondEntry, SelectorCategory.COLUMN_TYPE ) );
        }
        {
            add( MenuItems.withSelector(  thirdEntry, SelectorCategory.COLUMN_TYPE ) );
        }
    }

    public void updateFor( final CustomTable table, final Column column ) {
        if( column == null ) {
            selectedColumn = null;
        } else if( !( column instanceof IndexedColumn ) ) {
            selectedColumn = null;
        } else {
            selectedColumn = ( IndexedColumn ) column;
        }
        // Items receive the filtered column, so any non-indexed column reaches them as null.
        firstEntry.updateFor( selectedColumn, table );
        secondEntry.updateFor( selectedColumn, table );
        thirdEntry.updateFor( selectedColumn, table );
        setVisible( selectedColumn != null );
    }

    @Override
    public String getText() {
        if( selectedColumn == null )
            return super.getText();

        // The index picks the title, so index 1 gives the derived subtype tag; any index other
        // than 0, 1 or 2 yields null text.
        if( selectedColumn.getIndex().intValue() == 0 )
            return Tags.DERIVED_TYPE.getText();
        else if( selectedColumn.getIndex().intValue() == 1 )
            return Tags.DERIVED_SUBTYPE.getText();
        else if( selectedColumn.getIndex().intValue() == 2 )
            return Tags.INDEXED_TYPE.getText();
        else
            return null;
    }
}

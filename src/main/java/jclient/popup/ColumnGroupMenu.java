/*
 * Header popup submenu for column group columns, holding a first and a second ColumnTypeMenuItem
 * for the group's primary and secondary tags, added without any selector. updateFor keeps the
 * column only when it is a ColumnGroupColumn and a sidecar column of the table. It passes the raw
 * column to both entries and shows the menu only when a column was kept.
 */
package jclient.popup;

import javax.swing.JMenu;

import jclient.CustomTable;

import jcolumn.BaseColumn;
import jcolumn.Column;
import jcolumn.ColumnGroupColumn;
import jcolumn.SidecarColumnChecker;

import trader.common.tag.Tags;

public class ColumnGroupMenu extends JMenu {

    private BaseColumn selectedColumn;

    private final ColumnTypeMenuItem firstEntry = new ColumnTypeMenuItem( false, Tags.GROUP_PRIMARY, Tags.GROUP_SECONDARY, ColumnGroupColumn.class );
    private final ColumnTypeMenuItem secondEntry = new ColumnTypeMenuItem( true, Tags.GROUP_PRIMARY, Tags.GROUP_SECONDARY, ColumnGroupColumn.class );

    public ColumnGroupMenu() {
        super( Tags.GROUP_PRIMARY.getText() );
        add( firstEntry );
        add( secondEntry );
    }

    public void updateFor( final CustomTable table, final Column column ) {
        if( column == null ) {
            selectedColumn = null;
        } else if( !ColumnGroupColumn.class.isAssignableFrom( column.getClass() ) ) {
            selectedColumn = null;
        } else if( SidecarColumnChecker.isSidecarColumn( table, column ) ) {
            selectedColumn = ( BaseColumn ) column;
        } else {
            selectedColumn = null;
        }

        firstEntry.updateState( column, table );
        secondEntry.updateState( column, table );
        setVisible( selectedColumn != null );
    }

    @Override
    public String getText() {
        // With no selected column the title is empty; otherwise it is the column group tag, a
        // space, and the primary or secondary group tag chosen by isPrimary.
        if( selectedColumn == null )
            return "";

        final StringBuilder builder = new StringBuilder();
        builder.append( Tags.COLUMN_GROUP.getText() ).append( " " );
        final String entryString;
        if( selectedColumn.isPrimary() )
            entryString = Tags.GROUP_PRIMARY.getText();
        else
            entryString = Tags.GROUP_SECONDARY.getText();
        builder.append( entryString );
        return builder.toString();
    }
}

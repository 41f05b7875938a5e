package pelbetec;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;
import jclient.OrderRow;

import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/** Removes the selected rows from the page of the table the action is run from. */
public class ClearRowAction extends HotkeyAction
{
    public static final ClearRowAction INSTANCE = new ClearRowAction();
    public static final ActionDescriptor ACTION = new ActionDescriptor( ClearRowAction.class, Tags.CLEAR_ROW );

    public ClearRowAction()
    {
        super( Tags.CLEAR_ROW, ApplicationMode.FINANCIAL_DATA );
    }

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        clearSelectedRows( source );
    }

    /** Removes the rows selected in the source's table; returns how many went. */
    public static int clearSelectedRows( Component source )
    {
        CustomTable table = source instanceof CustomTable ? (CustomTable) source : findAncestor( CustomTable.class, source );
        if ( table == null || table.page() == null )
        {
            return 0;
        }
        BlotterComponent page = table.page();
        int[] selected = table.getSelectedRows();
        // Rows are collected first so removing one does not shift the next index.
        OrderRow[] rows = new OrderRow[selected.length];
        for ( int i = 0; i < selected.length; i++ )
        {
            rows[i] = page.getRow( table.convertRowIndexToModel( selected[i] ) );
        }
        int removed = 0;
        for ( OrderRow row : rows )
        {
            if ( row != null && page.removeRow( row ) )
            {
                removed++;
            }
        }
        return removed;
    }

    /** Enabled where something is selected. */
    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        return group != null && !group.isEmpty();
    }
}

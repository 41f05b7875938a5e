/*
 * Finds the table from the source component or its ancestors, turns its selected row into an index
 * in the table's page, and has that page insert the header there. Whether the action is enabled
 * depends only on the selection group's context.
 */
package pelbetec.selection;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.CustomTable;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/** Inserts an expanded, untitled group header row above the selected row of a page. */
public class InsertHeaderRowAction extends HotkeyAction
{
    public static final InsertHeaderRowAction INSTANCE = new InsertHeaderRowAction();
    public static final ActionDescriptor ACTION = new ActionDescriptor( InsertHeaderRowAction.class, Tags.INSERT_ROW );

    public InsertHeaderRowAction()
    {
        super( Tags.INSERT_ROW, ApplicationMode.FINANCIAL_DATA );
    }

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        CustomTable table = source instanceof CustomTable ? (CustomTable) source : findAncestor( CustomTable.class, source );
        // Without a table or a page behind it the action quietly does nothing rather than
        // throwing.
        if ( table == null || table.page() == null )
        {
            return;
        }
        BlotterComponent page = table.page();
        int selected = table.getSelectedRow();
        // With no row selected (-1) the header goes after the last row: a page of 10 rows gives
        // index 10. Otherwise the view index is converted to the model index the page uses.
        int index = selected < 0 ? page.getRowCount() : table.convertRowIndexToModel( selected );
        page.insertHeader( index, "", true );
    }

    /** Enabled where the group's context allows inserting rows. */
    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        // A null group or context disables the action.
        return group != null && group.getContext() != null && group.getContext().canInsertBlankRow();
    }
}

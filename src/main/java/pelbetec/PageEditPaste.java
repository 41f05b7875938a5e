package pelbetec;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;

import jclient.ApplicationMode;
import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.CustomTable;

import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/**
 * Pastes the clipboard's text into a page: each line's first field is taken as a symbol and
 * inserted as a new row below the selected row (at the end when nothing is selected), which shows
 * the symbol's contract once it is looked up.
 */
public class PageEditPaste extends HotkeyAction
{
    public static final PageEditPaste INSTANCE = new PageEditPaste();
    public static final ActionDescriptor ACTION = new ActionDescriptor( PageEditPaste.class, Tags.PAGE_PASTE );

    public PageEditPaste()
    {
        super( Tags.PAGE_PASTE, ApplicationMode.FINANCIAL_DATA );
    }

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        CustomTable table = source instanceof CustomTable ? (CustomTable) source : findAncestor( CustomTable.class, source );
        if ( table == null || table.page() == null )
        {
            return;
        }
        String text;
        try
        {
            Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            if ( !clipboard.isDataFlavorAvailable( DataFlavor.stringFlavor ) )
            {
                return;
            }
            text = (String) clipboard.getData( DataFlavor.stringFlavor );
        }
        catch ( Exception e )
        {
            throw new ActionException( "can't read the clipboard: " + e.getMessage() );
        }
        BlotterComponent page = table.page();
        int selected = table.getSelectedRow();
        int index = selected < 0 ? page.getRowCount() : table.convertRowIndexToModel( selected ) + 1;
        for ( String line : text.split( "\\R" ) )
        {
            String symbol = line.trim().split( "[\\t,; ]+" )[0];
            if ( symbol.isEmpty() )
            {
                continue;
            }
            // the new row shows the symbol's contract once it is looked up, as when a symbol is typed into a row
            ChangeableRow row = new ChangeableRow( page );
            page.insertRow( index++, row );
            page.stringEntered( symbol, row, null );
        }
    }

    /** Enabled where the selection's context allows pasting tickers. */
    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        return group != null && group.getContext() != null && group.getContext().canPasteTicker();
    }
}

package pelbetec;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;

import javax.swing.JTable;
import javax.swing.TransferHandler;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/**
 * Copies what is selected in a page to the system clipboard: the selected rows of its table, as
 * the table exports them, or else one line per selection.
 */
public class PageEditCopy extends HotkeyAction
{
    public static final PageEditCopy INSTANCE = new PageEditCopy();
    public static final ActionDescriptor ACTION = new ActionDescriptor( PageEditCopy.class, Tags.PAGE_COPY );

    public PageEditCopy()
    {
        super( Tags.PAGE_COPY, ApplicationMode.FINANCIAL_DATA );
    }

    @Override
    public void execute( ClientContext ctx, Component source ) throws ActionException
    {
        copy( ctx, source );
    }

    /** Copies the selection of the component's table or window. */
    public void copy( ClientContext ctx, Component source )
    {
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        JTable table = source instanceof JTable ? (JTable) source : findAncestor( JTable.class, source );
        if ( table != null && table.getSelectedRowCount() > 0 && table.getTransferHandler() != null )
        {
            table.getTransferHandler().exportToClipboard( table, clipboard, TransferHandler.COPY );
            return;
        }
        StringBuilder text = new StringBuilder();
        for ( HotkeySelection2 s : getSelections( source ) )
        {
            text.append( s ).append( '\n' );
        }
        if ( text.length() > 0 )
        {
            clipboard.setContents( new StringSelection( text.toString() ), null );
        }
    }

    /** Copies the selection of the component's table or window in the current session. */
    public void perform( Component source )
    {
        copy( ClientContext.getInstance(), source );
    }

    /** Enabled where something is selected. */
    @Override
    public boolean isEnabled( SelectionGroup group )
    {
        return group != null && !group.isEmpty();
    }
}

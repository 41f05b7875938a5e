package pelbetec;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionSource;

import trader.common.tag.Tags;

/**
 * Opens the time and sales of the selected contract; the multiple variant opens one window with
 * the time and sales of all selected contracts.
 */
public class TimeAndSalesAction extends HotkeyAction
{
    private static final long serialVersionUID = 1L;

    /** The single-contract action, e.g. for menu items. */
    public static final TimeAndSalesAction INSTANCE = new TimeAndSalesAction( false );

    private final boolean multiple;

    public TimeAndSalesAction( boolean multiple )
    {
        super( Tags.TIME_AND_SALES, ApplicationMode.FINANCIAL_DATA );
        this.multiple = multiple;
    }

    public TimeAndSalesAction()
    {
        this( false );
    }

    @Override
    public void execute( ClientContext context, Component source ) throws ActionException
    {
        HotkeySelection2[] selections = getSelections( source );
        new TimeAndSalesHotkeyHandler( this, source ).handle( findHandler( source ), (SelectionSource) mode -> selections );
    }

    /** Whether time and sales can be opened: the session is connected and the window has a selection context. */
    public boolean isAvailable( SelectionContext context )
    {
        return context != null && ClientContext.isConnected();
    }

    /** Whether the action opens all selected contracts in one window. */
    static boolean isMultiple( TimeAndSalesAction action )
    {
        return action.multiple;
    }

    /**
     * The contracts of the selection, in order and each once, leaving out empty ones; only the
     * first unless multiple.
     */
    static List<Contract2> selectedContracts( boolean multiple, SelectionSource selection )
    {
        List<Contract2> contracts = new ArrayList<>();
        HotkeySelection2[] selections = selection == null ? null : selection.getSelections( HotkeySelection.NONE );
        if ( selections == null )
        {
            return contracts;
        }
        for ( HotkeySelection2 s : selections )
        {
            Contract2 contract = s == null ? null : s.getContract();
            if ( Contract2.isEmpty( contract ) || contracts.contains( contract ) )
            {
                continue;
            }
            contracts.add( contract );
            if ( !multiple )
            {
                break;
            }
        }
        return contracts;
    }
}

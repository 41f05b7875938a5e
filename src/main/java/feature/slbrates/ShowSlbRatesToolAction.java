/*
 * Hotkey action that opens the SLB rates window for a selected contract. execute passes a
 * SlbRatesHotkeyListener to invokeWithSelection. That listener picks the contract and calls
 * showFor, which asks the window manager's SLB rates windows to open it in the selection context.
 * isEligible judges the first selection by whether its security type supports SLB rates. isEnabled
 * and isPreferred build on isEligible, and both reject restricted selections. The shared INSTANCE
 * serves menu items.
 */
package feature.slbrates;

import feature.customspread.CustomSpread;
import feature.selector.SelectorCategory;
import feature.selector.SelectorKind;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;

import pelbetec.ActionException;
import pelbetec.HotkeyAction;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionContext;
import pelbetec.selection.SelectionGroup;

import trader.common.action.ActionDescriptor;
import trader.common.tag.Tags;

/**
 * Hotkey action that shows the SLB rates for the selected contract
 */
public class ShowSlbRatesToolAction extends HotkeyAction implements HotkeyTarget {
    
    /**
     * Descriptor binding this class to the SHOW_SLB_RATES tag, the same tag the constructor hands
     * to the superclass.
     */
    public static final ActionDescriptor action = new ActionDescriptor( ShowSlbRatesToolAction.class, Tags.SHOW_SLB_RATES);

    /** The shared action, e.g. for the menu item of popup menus. */
    public static final ShowSlbRatesToolAction INSTANCE = new ShowSlbRatesToolAction();

    @Override
    public SelectorKind getSelectorKind() {
        return SelectorCategory.fx;
    }

    /**
     * HotkeyAction constructor with a tag
     */
    public ShowSlbRatesToolAction() {
        super( Tags.SHOW_SLB_RATES, true, ApplicationMode.FINANCIAL_DATA);
    }

    @Override
    public void execute( ClientContext clientcontext, Component component) throws ActionException {
        // The listener runs once the selection is known and performs the actual open through
        // showFor.
        invokeWithSelection( component, new SlbRatesHotkeyListener( this, clientcontext));
    }

    /** Opens the SLB rates window of the contract in the selection's window group. */
    public static void show( ClientContext clientcontext, Contract2 contract, SelectionContext context) {
        showFor( clientcontext, contract, context);
    }

    public static final void showFor( ClientContext clientcontext, Contract2 contract, SelectionContext context) {
        clientcontext.getWindowManager().getSlbRatesWindows().open( contract, context);
    }

    @Override
    public boolean isEnabled( SelectionGroup selectionlist) {
        boolean flag = isEligible( selectionlist);
        // A restricted selection disables the action even when its contract is eligible.
        if( flag && selectionlist.isRestricted()) {
            flag = false;
        }
        return flag;
    }

    @Override
    public boolean isPreferred( SelectionGroup selectionlist) {
        boolean flag = isEligible( selectionlist);
        
        // Restricted selections are never preferred. Otherwise the action is preferred only when
        // the group's context is not SLB_RATES, the selection is eligible, and supports accepts
        // the selections.
        if( selectionlist.isRestricted()) {
            return false;
        }
        if( selectionlist.getContext() != Context.SLB_RATES && flag) {
            return supports( selectionlist.getSelections());
        }
        return false;
    }

    /**
     * Only the first selection is examined. A null group, a null selection array or an empty one
     * counts as eligible, and so does an empty contract, so the action stays usable with nothing
     * chosen. A custom spread instrument is rejected before its contract is read. Otherwise the
     * contract's security type decides through supportsSlbRates.
     */
    public static boolean isEligible( SelectionGroup selectionlist) {
        if( selectionlist == null) {
            return true;
        }
        HotkeySelection2[] aquoteselection = selectionlist.getSelections();
        if( aquoteselection == null || aquoteselection.length == 0) {
            return true;
        }
        HotkeySelection2 firstselection = selectionlist.getSelections()[0];
        if( firstselection.getInstrument() instanceof CustomSpread) {
            return false;
        }
        Contract2 contract = firstselection.getContract();
        if( Contract2.isEmpty( contract)) {
            return true;
        }
        return contract.getSecurityType().supportsSlbRates();
    }
}

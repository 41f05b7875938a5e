/*
 * Hotkey action that changes time in force, along the same two paths as the order type action. A
 * single non-blotter selection opens the order modify dialog; otherwise the hotkey handler
 * modifies the selection.
 */
package pelbetec;

import java.awt.Component;

import feature.blotter.BlotterOrderHotkey;
import jclient.ClientContext;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;
import jutils.StringUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.entry.OrderEntryFields;
import trader.order.entry.OrderModifyRequest;

import mivalia.DontObfuscate;

public class ModifyTIFAction extends OrderHotkeyAction implements DontObfuscate, HotkeyTarget {

    private static final long serialVersionUID = 1L;
    public static final Tag TIF_TAG = Tags.MODIFY_TIF;

    /** {@inheritDoc} */
    @Override
    public String getTitle() {
        return TIF_TAG.getText();
    }

    public ModifyTIFAction() {
        // The description comes from its own tag, separate from the title tag.
        super(TIF_TAG,Tags.MODIFY_TIF_DESCRIPTION);
    }

    @Override
    public void execute(ClientContext context, Component parent) throws ActionException {
        HotkeyHandler2 h = getHotkeyHandler(parent);
        HotkeySelection selection = getSelection(parent);
        SelectionGroup group = getSelectionGroup(parent);
        boolean oneBlotterOrderRow = BlotterOrderHotkey.isBlotterSelection(group);
        // The blotter flag is checked first, so even a one-row blotter selection goes to the
        // handler rather than the dialog. With no handler, or with no selection on the second
        // path, an error is reported.
        if(!oneBlotterOrderRow && group.getSelections().length == 1 && h!=null) {
            OrderModifyRequest.forOrder(group.getSelections()[0].getOrder())
                    .focus(OrderEntryFields.byId(3180))
                    .origin(h.getOwner())
                    .show(ClientContext.mainFrame());
        } else if(h!=null && selection!=null) {
            h.modifyTif(selection);
        } else
            StringUtils.reportError("can't find hotkey handler");
    }

	@Override
	public boolean isEnabled(SelectionGroup t) {
        // Only the selection count and blotter origin are checked. A single selection of any kind
        // enables the action, with no order or modifiability test.
        if (t.getSelections().length == 1 || BlotterOrderHotkey.isBlotterSelection(t))
            return true;
		return false;
	}

	@Override
	public boolean isVisible(SelectionGroup t) {
		return true;
	}
	
}

/*
 * Hotkey action that changes the order type of selected orders, either by opening the order modify
 * dialog for one order or by passing the selection to the hotkey handler. execute picks the path
 * from the handler, selection and group found for the parent component. isEnabled gates the action
 * on order kind, selection count and the order rules.
 */
package pelbetec;

import java.awt.Component;

import feature.blotter.BlotterOrderHotkey;
import jclient.ClientContext;
import jclient.Order;
import pelbetec.selection.GroupSelector;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;
import pelbetec.selection.SelectionKind;
import jutils.StringUtils;
import trader.common.hotkey.HotkeyHandler2;
import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.entry.OrderEntryFields;
import trader.order.entry.OrderModifyRequest;

public class ModifyOrderTypeAction extends OrderHotkeyAction implements HotkeyTarget {

	/**
	 * Shared tag used as both arguments to the super constructor and as the title text.
	 */
	public static Tag orderTypeTag = Tags.MODIFY_ORDER_TYPE;
	
    @Override
    public String getTitle() {
        return orderTypeTag.getText();
    }

    public ModifyOrderTypeAction() {
        super(orderTypeTag,orderTypeTag);
    }

    @Override
    public void execute(ClientContext context, Component parent) {
        HotkeyHandler2 h = getHotkeyHandler(parent);
        HotkeySelection selection = getSelection(parent);
        SelectionGroup group = getSelectionGroup(parent);
        boolean oneBlotterOrderRow = BlotterOrderHotkey.isBlotterSelection(group);
        // A single selection outside a blotter opens the modify dialog focused on a field looked
        // up by id. A blotter selection skips this branch even when it holds one row, and goes to
        // the handler below.
        if(!oneBlotterOrderRow && group.getSelections().length == 1 && h!=null) {
            OrderModifyRequest.forOrder(group.getSelections()[0].getOrder()).focus(OrderEntryFields.byId(3210)).origin(h.getOwner()).show(ClientContext.mainFrame());
        } else if(h!=null && selection!=null) {
            h.modifyOrderType(selection);
        } else
            StringUtils.reportError("can't find hotkey handler");
    }

	@Override
	public boolean isEnabled(SelectionGroup t) {
		HotkeySelection2[] selections = t.getSelections();
        if (!GroupSelector.allMatch(t.getSelections(), SelectionKind.ORDER)) {
            return false;
        }
        // More than one selection is allowed only when it comes from a blotter, so two orders
        // picked elsewhere disable the action.
        if (selections.length != 1 && !BlotterOrderHotkey.isBlotterSelection(t)) {
            return false;
        }
        // every working order in the selection must be modifiable
        for (HotkeySelection2 selection : selections) {
            Order order = selection.getOrder();
            // Orders that are null or not working do not block the action; only a working order
            // that the rules refuse disables it.
            if (order != null && order.isWorking() && !app().orders().rules().canModify(order)) {
                return false;
            }
        }
        return true;
	}
	
	@Override
	public boolean isVisible(SelectionGroup t) {
		return true;
	}

}

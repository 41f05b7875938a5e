package trader.extendedentry.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;

import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.tab.Tab;

/**
 * Cancels a blotter order from its additional parameters popup, as an order of the kind the tab's
 * hotkeys (or the order itself) give. An edit still open in the blotter is dropped first.
 */
public class CancelAction extends AbstractAction {
    private final Order order;
    private final BlotterComponent component;
    private final Tab hotkeyTab;
    private final OrderKind kind;

    public CancelAction(Order order, BlotterComponent component, Tab hotkeyTab, OrderKind kind) {
        super(Tags.CANCEL.getText());
        this.order = order;
        this.component = component;
        this.hotkeyTab = hotkeyTab;
        this.kind = kind;
    }

    public Tab getHotkeyTab() {
        return hotkeyTab;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (component != null && component.getTable() != null && component.getTable().isEditing()) {
            component.getTable().removeEditor();
        }
        ClientContext.getInstance().getOrderManager().cancelOrder(order, kind);
    }
}

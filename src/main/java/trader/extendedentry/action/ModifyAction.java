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
 * Sends the changes made to a blotter order in its additional parameters popup: the value being
 * typed in the blotter is taken first, then the order goes through its checks and is transmitted.
 */
public class ModifyAction extends AbstractAction {
    private final Order order;
    private final BlotterComponent component;
    /** The tab whose hotkeys decided the order kind; kept for the actions it binds. */
    private final Tab hotkeyTab;
    private final OrderKind kind;

    public ModifyAction(Order order, BlotterComponent component, Tab hotkeyTab, OrderKind kind) {
        super(Tags.MODIFY.getText());
        this.order = order;
        this.component = component;
        this.hotkeyTab = hotkeyTab;
        this.kind = kind;
    }

    public Tab getHotkeyTab() {
        return hotkeyTab;
    }

    public OrderKind getKind() {
        return kind;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (component != null && component.getTable() != null) {
            component.getTable().stopCellEditing();
        }
        ClientContext.getInstance().getOrderManager().transmit(order, true, false, false, jclient.order.OcoScope.NONE, null);
    }
}

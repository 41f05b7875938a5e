package trader.extendedentry.action;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.order.OrderKind;
import trader.order.proc.CellValueCalculator;
import trader.order.proc.CloningType;
import trader.tab.Tab;

/**
 * Copies a blotter order from its additional parameters popup: a duplicate, not yet sent, is added
 * to the session's orders and so shows in the blotter. A failed copy is logged.
 */
public class CopyAction extends AbstractAction implements CellValueCalculator {
    private final Order order;
    private final BlotterComponent component;
    private final Tab hotkeyTab;
    private final OrderKind kind;

    public CopyAction(Order order, BlotterComponent component, Tab hotkeyTab, OrderKind kind) {
        super(Tags.COPY.getText());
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
        ClientContext.getInstance().getOrderManager().cloneOrder(order, CloningType.DUPLICATE, this);
    }

    /** The copy is taken when it is a different order on the same contract. */
    @Override
    public boolean matches(Order newOrder, Order oldOrder) {
        return newOrder != oldOrder && newOrder.getContract() == oldOrder.getContract();
    }

    @Override
    public void onCloned(Order clone) {
        StringUtils.log("Copied order " + order.getDisplayName());
    }

    @Override
    public void onError(String message) {
        StringUtils.logWarning("Order not copied: " + message);
    }
}

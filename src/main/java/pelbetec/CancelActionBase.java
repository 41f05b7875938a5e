/*
 * Cancels the working orders among the selection of the component the action runs for, filtered by
 * side through two flags. perform walks getSelections, keeps each order shouldCancel accepts and
 * sends one standard cancel request per order. The settings round trip is createSettingsPanel,
 * which builds a CancelOptionsPanel over this action, then applySettingsPanel, which runs the
 * panel's apply and reports whether either flag changed.
 */
package pelbetec;

import java.awt.Component;

import javax.swing.JPanel;

import jclient.ApplicationMode;
import jclient.CancelRequest;
import jclient.CancelSource;
import jclient.ClientContext;
import jclient.Order;

import pelbetec.selection.HotkeySelection2;

import trader.common.tag.Tag;
import trader.order.OrderKind;

/**
 * Hotkey action that cancels working orders of one side or of both; the sides are chosen in its
 * settings panel (all, buys only, sells only).
 */
public abstract class CancelActionBase extends HotkeyAction {

    /**
     * Both flags start true, so a new action cancels both sides; with both false nothing is ever
     * cancelled.
     */
    boolean m_cancelBuys = true;
    boolean m_cancelSells = true;

    protected CancelActionBase(Tag tag, ApplicationMode mode) {
        super(tag, mode);
    }

    public boolean isCancelBuys() {
        return m_cancelBuys;
    }

    public boolean isCancelSells() {
        return m_cancelSells;
    }

    /** True for a working order on a side the action cancels. */
    protected boolean shouldCancel(Order order) {
        if (order == null || !order.isWorking()) {
            return false;
        }
        // Any order whose isBuy is false is treated as a sell.
        return order.isBuy() ? m_cancelBuys : m_cancelSells;
    }

    @Override
    public void perform(ClientContext ctx, Component source) throws ActionException {
        ClientContext client = ctx == null ? ClientContext.instance() : ctx;
        for (HotkeySelection2 selection : getSelections(source)) {
            Order order = selection.getOrder();
            if (shouldCancel(order)) {
                client.getOrderService().cancelOrder(order, OrderKind.STANDARD, new CancelRequest(null, CancelSource.CancelTag.ALL));
            }
        }
    }

    @Override
    public JPanel createSettingsPanel(int code) {
        return new CancelOptionsPanel(this);
    }

    @Override
    public boolean applySettingsPanel(JPanel panel) {
        // Any other panel type is ignored and reported as unchanged.
        if (!(panel instanceof CancelOptionsPanel)) {
            return false;
        }
        // The flags are saved before apply so the result compares old and new, e.g. buys going
        // from true to false returns true.
        boolean buys = m_cancelBuys;
        boolean sells = m_cancelSells;
        ((CancelOptionsPanel) panel).apply();
        return buys != m_cancelBuys || sells != m_cancelSells;
    }
}

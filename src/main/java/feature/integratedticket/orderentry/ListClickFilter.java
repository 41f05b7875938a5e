/*
 * Wraps a list's mouse listener and intercepts releases over order-type rows. A release landing on
 * an InfoPanel goes to that panel's own mouse handler. For a mid-price type outside a hotkey
 * ticket, an untransmitted order is instead passed to the mid-price handler after the list is
 * hidden. All other events go to the wrapped delegate unchanged.
 */
package feature.integratedticket.orderentry;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import feature.midprice.MidPriceHandler;

import jclient.ComponentFinder;
import jclient.Order;

import pelbetec.order.HotkeyTicket;

import syvivio.OrderType;

import veldaren.InfoPanel;

import trader.order.entry.OrderEntry;

class ListClickFilter implements MouseListener
{
    final MouseListener delegate;
    final ColumnSelection list;
    
    ListClickFilter(final ColumnSelection list, final MouseListener delegate) {
        this.list = list;
        this.delegate = delegate;
    }
    
    @Override
    public void mouseReleased(final MouseEvent event) {
        final int locationToIndex = ColumnSelection.listOf(this.list).locationToIndex(event.getPoint());
        // -1 means the point is over no row; the release then goes straight to the delegate.
        if (locationToIndex == -1) {
            this.delegate.mouseReleased(event);
            return;
        }
        // Only OrderType rows get special handling; any other element, or a release that is not
        // over an InfoPanel, falls through to the delegate at the end.
        final Object elementAt = ColumnSelection.elementsOf(this.list).getModel().getElementAt(locationToIndex);
        if (elementAt instanceof OrderType) {
            final OrderType orderType = (OrderType)elementAt;
            final Component component = ComponentFinder.componentAt(event, ColumnSelection.sourceOf(this.list));
            if (component instanceof InfoPanel) {
                // The order is looked up only when the combo is an OeApp with a current order
                // entry, so any other combo leaves order null.
                if (orderType.isMidPrice() && !(ColumnSelection.comboOf(this.list) instanceof HotkeyTicket)) {
                    Order order = null;
                    if (ColumnSelection.comboOf(this.list) instanceof OeApp) {
                        final OrderEntry entry = ((OeApp)ColumnSelection.comboOf(this.list)).getOrderEntry();
                        if (entry != null) {
                            order = ((OeApp)ColumnSelection.comboOf(this.list)).getOrderEntry().getOrder();
                        }
                    }
                    // With no order, or once the order has been transmitted, the panel handles the
                    // release as it would for any other type.
                    if (order == null) {
                        ((InfoPanel)component).getMouseHandler().handleRelease(event);
                    }
                    else if (!order.isTransmitted()) {
                        // The list is hidden before the handoff, so it does not stay visible while
                        // the mid-price handling runs.
                        this.list.setVisible(false);
                        MidPriceHandler.handle(ColumnSelection.comboOf(this.list), order);
                    }
                    else {
                        ((InfoPanel)component).getMouseHandler().handleRelease(event);
                    }
                }
                else {
                    ((InfoPanel)component).getMouseHandler().handleRelease(event);
                }
                // Returning here keeps the delegate from also receiving a release that the panel
                // or the mid-price handler already took.
                return;
            }
        }
        this.delegate.mouseReleased(event);
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
        this.delegate.mouseClicked(mouseEvent);
    }
    
    @Override
    public void mouseEntered(final MouseEvent mouseEvent) {
        this.delegate.mouseEntered(mouseEvent);
    }
    
    @Override
    public void mouseExited(final MouseEvent mouseEvent) {
        this.delegate.mouseExited(mouseEvent);
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        this.delegate.mousePressed(mouseEvent);
    }
}

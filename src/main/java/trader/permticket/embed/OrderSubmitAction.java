/*
 * Submits the order of the list's current tab. With a key, it marks the list busy and decides
 * whether the order goes out as a mid-price order, then prepares it. If the list reports no
 * rejection, it locks the ticket's input, marks the special order panel pending and transmits the
 * order. On rejection it clears the order's attributes, resets the special order panel, and
 * re-enables input with the side toggle restored. Every key path that sets busy clears it again
 * before returning.
 */
package trader.permticket.embed;

import norrivio.attribs.internal.LastDestinationAttribute;

import java.awt.event.ActionEvent;

import feature.midprice.MidPriceSetup;
import jalrotor.models.Callback;
import jclient.Order;
import syvivio.OrderType;
import veldaren.wintab.WindowTab;

import trader.action.WindowAction;
import trader.permticket.TicketWindow;
import trader.permticket.embed.SpecialOrderTypeButtonPanel.SpecialOrderType;

class OrderSubmitAction extends WindowAction {
    final ItemList list;

    OrderSubmitAction(ItemList list) {
        this.list = list;
    }

    @Override
    protected void perform(ActionEvent e) {
        String key = SeriesEntry.getKey();
        WindowTab tab = ItemList.getTab(list);
        if (key != null && !(tab instanceof SeriesEntry)) {
            return;
        }
        Order order = ((SeriesEntry) tab).getOrder();
        if (key != null) {
            if (order == null) {
                return;
            }
            ItemList.setBusy(list, true);
        }
        // Mid-price handling needs the setting enabled and, with a key, MIDPRICE among the order
        // types supported on the order's exchange.
        boolean midPriceAction = ItemList.getContext(list).getSettings().isMidPriceEnabled();
        if (key != null && midPriceAction) {
            midPriceAction = OrderType.getSupportedTypes(order, order.getExchange()).contains(OrderType.MIDPRICE);
        }
        String triggerType = ItemList.getContext(list).getUserSettings().getOrderPresets().getSpecialType();
        SpecialOrderType special = ItemList.getSpecialOrderPanel(list).getSpecialOrderType();
        // With a key, the special type starts from the panel's current choice and is forced to
        // MIDPRICE when the preset special type is a mid-price type.
        if (key == null) {
            special = SpecialOrderType.findSpecialType(triggerType);
        } else if (triggerType != null && SpecialOrderType.findSpecialType(triggerType).isMidPrice()) {
            special = SpecialOrderType.MIDPRICE;
        }

        TicketWindow ticket = ItemList.getContext(list).getTicketManager().getRegistry().findTicket(order);
        // The guard may be null, and each use below checks it first.
        ThreadStateGuard guard = list.findGuard(ticket);
        boolean rejected;
        // Without mid-price handling, or when the special type is not mid-price, the order is
        // prepared as usual. For a mid-price type, the order type becomes MIDPRICE, its attributes
        // are cleared, and an embedded ticket applies the mid-price setup from its price model. In
        // every case, rejection is then read from the list.
        if (!midPriceAction) {
            order.prepareForTransmit();
            rejected = ItemList.isRejected(list);
        } else if (key == null) {
            rejected = special.isMidPrice();
        } else if (special == null || !special.isMidPrice()) {
            order.prepareForTransmit();
            rejected = ItemList.isRejected(list);
        } else {
            order.setOrderType(OrderType.MIDPRICE);
            order.getAttributes().clear();
            if (ticket.getContent() instanceof EmbedPanel) {
                MidPriceSetup.apply(((EmbedPanel) ticket.getContent()).getPriceModel(), order.getContract(), order);
            }
            rejected = ItemList.isRejected(list);
        }
        if (key != null) {
            if (!rejected) {
                ItemList.setSubmitted(list, true);
                if (guard != null) {
                    guard.setInputEnabled(false);
                }
                ItemList.getSpecialOrderPanel(list).setOrderPending(true);
                // Mid-price submissions stop here once marked pending, without calling the
                // transmitter.
                if (midPriceAction && special != null && special.isMidPrice()) {
                    ItemList.setBusy(list, false);
                    return;
                }
                // The last destination is saved before transmitting unless the order skips it.
                if (!order.skipsLastDestination()) {
                    LastDestinationAttribute.save(order);
                }
                // The result callback discards its value, so the transmit outcome changes nothing
                // in this list.
                ItemList.getContext(list).getServices().getOrderService().getTransmitter()
                        .transmit(order, (Callback<Boolean>) OrderSubmitAction::handleResult);
                ItemList.setBusy(list, false);
                order.fireChanged();
                return;
            }
            ItemList.setSubmitted(list, false);
        }
        order.getAttributes().clear();
        ItemList.getSpecialOrderPanel(list).reset();
        if (key != null) {
            if (guard != null) {
                guard.setInputEnabled(true);
                // restore the side toggle from the order's side code
                if (order.getSide() == '1') {
                    guard.onToggleBuy();
                } else if (order.getSide() == '2') {
                    guard.onToggleSell();
                } else if (order.getSide() == '5') {
                    guard.onToggleSellShort();
                } else if (order.getSide() == 'L') {
                    guard.onToggleSellLong();
                }
            }
            ItemList.setBusy(list, false);
        }
    }

    private static void handleResult(Boolean ignored) {}
}

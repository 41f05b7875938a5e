package feature.ticketownership;

import java.util.function.Consumer;

import jclient.Order;

import trader.extendedentry.attached.eventDescriptionFieldKey;

/**
 * Ticket ownership in the extended order entry: the entered order is checked when bound and each
 * time the entry sets another one, which may show the manual order time intro.
 */
final class OrderEntryOwnershipPlugin extends TicketOwnershipEntryPlugin<eventDescriptionFieldKey> {
    private eventDescriptionFieldKey target;
    private final Consumer<Order> orderListener = this::onOrder;

    @Override
    public void bind(eventDescriptionFieldKey entry) {
        if (target != null && target != entry) {
            unbind(target);
        }
        target = entry;
        if (entry != null) {
            entry.addListener(orderListener);
            if (entry.getOrder() != null) {
                processOrder(entry.getOrder(), false);
            }
        }
    }

    @Override
    public void unbind(eventDescriptionFieldKey entry) {
        if (entry != null) {
            entry.removeListener(orderListener);
        }
        if (entry == target) {
            target = null;
        }
    }

    @Override
    public eventDescriptionFieldKey getTarget() {
        return target;
    }

    private void onOrder(Order order) {
        if (order != null && target != null) {
            processOrder(order, true);
        }
    }
}

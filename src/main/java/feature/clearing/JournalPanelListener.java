package feature.clearing;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import syvivio.OrderSide;

/**
 * Keeps the side chosen in an order's attributes on the order: whenever the order changes while
 * its side may still be changed, a different side is set back to the chosen one.
 */
@SuppressWarnings("deprecation")
class JournalPanelListener implements Observer {
    private final Order ticket;
    private final OrderSide side;

    JournalPanelListener(Order ticket, OrderSide side) {
        this.ticket = ticket;
        this.side = side;
    }

    @Override
    public void update(Observable source, Object change) {
        apply();
    }

    /** Sets the chosen side on the order unless it has it already or is locked. */
    void apply() {
        char code = side.isBuy() ? 'B' : side == OrderSide.SELL ? 'S' : 'T';
        if (OrderSide.fromCode(ticket.getSide()) != side && !ticket.isSideLocked()) {
            ticket.setSide(code);
        }
    }
}

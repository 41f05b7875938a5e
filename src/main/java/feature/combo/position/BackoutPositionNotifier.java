package feature.combo.position;

import jutils.Quantity;

import portfolio.PortfolioChangeEvent;
import portfolio.PortfolioChangeEvent$EventType;

/**
 * Tells the session that a combo position's backout size changed, with the size it had before.
 */
class BackoutPositionNotifier implements Runnable {
    private final ComboPosition position;
    private final Quantity previous;

    BackoutPositionNotifier(ComboPosition position, Quantity previous) {
        this.position = position;
        this.previous = previous;
    }

    Quantity getPrevious() {
        return previous;
    }

    @Override
    public void run() {
        position.getContext().getServices().getMessageBus()
            .publish(new PortfolioChangeEvent(position, PortfolioChangeEvent$EventType.s_MODIFY));
    }
}

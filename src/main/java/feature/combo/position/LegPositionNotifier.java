package feature.combo.position;

import ia.ExerciseRules;

import jutils.Quantity;

import portfolio.PortfolioChangeEvent$EventType;
import portfolio.PositionChangeEvent;

/**
 * Tells the session that the position of a combo's leg changed; the size is the one to show, or
 * null when the leg's own size holds.
 */
class LegPositionNotifier implements Runnable {
    private final ComboPosition combo;
    private final ExerciseRules leg;
    private final Quantity position;

    LegPositionNotifier(ComboPosition combo, ExerciseRules leg, Quantity position) {
        this.combo = combo;
        this.leg = leg;
        this.position = position;
    }

    Quantity getPosition() {
        return position;
    }

    @Override
    public void run() {
        if (leg == null) {
            return;
        }
        combo.getContext().getServices().getMessageBus()
            .publish(new PositionChangeEvent(combo, PortfolioChangeEvent$EventType.s_MODIFY, leg));
    }
}

package jcolumn.wand;

import java.util.Collections;
import java.util.List;

import jclient.Order;

import jcolumn.model.ComboChoice;

/**
 * Wand source that offers no items and ignores all input.
 */
final class NullWand implements WandSource {

    @Override
    public Order getSession() {
        return Order.NONE;
    }

    @Override
    public boolean moveHotList(final int step) {
        //No OP
        return false;
    }

    @Override
    public boolean applyText(final String enterValue) {
        //No OP
        return false;
    }

    @Override
    public List<?> findListFor(final ComboChoice Choice) {
        // Returns an empty list rather than null, so callers get no items and need no null check.
        return Collections.emptyList();
    }

}

/*
 * Selection helper with no state in which every operation does nothing. Deferred selection changes
 * are discarded rather than run, nothing counts as selected, no legs are reported in any state,
 * and size reports Integer.MAX_VALUE.
 */
package fa.allocations;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import jalrorio.ComboLeg;

final class EmptySelectionHelper extends AllocMethodSelectionHelper {
    EmptySelectionHelper() {
        super(null);
    }

    @Override
    void clear() {
    }

    @Override
    public void runWhenReady(Runnable run) {
    }

    @Override
    void selectLeg(String value, boolean close) {
    }

    @Override
    public void forEachSelected(boolean close, Consumer<String> action) {
    }

    @Override
    boolean hasSelection(boolean close) {
        return false;
    }

    @Override
    List<ComboLeg> legsInState(AllocMethodSelectionHelper.LegState state) {
        return Collections.emptyList();
    }

    @Override
    public int size() {
        return Integer.MAX_VALUE;
    }
}

package norrivio.attribs;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import jclient.Contract2;

import trader.common.data.DataCallback;

/**
 * Loads the details of a combo's legs whose kind is not known yet, so the combo can tell whether
 * it may trade outside regular hours. Once every leg has answered, the combo reports a change and
 * its order fields check again.
 */
class ComboLegDetailsCheck implements Runnable {
    private final Contract2 combo;

    ComboLegDetailsCheck(Contract2 combo) {
        this.combo = combo;
    }

    @Override
    public void run() {
        if (combo == null || !combo.isCombo()) {
            return;
        }
        List<Contract2> missing = new ArrayList<>();
        for (Contract2 leg : combo.legs()) {
            if (leg != null && leg.needsLoading()) {
                missing.add(leg);
            }
        }
        if (missing.isEmpty()) {
            combo.fireChanged();
            return;
        }
        AtomicInteger pending = new AtomicInteger(missing.size());
        for (Contract2 leg : missing) {
            leg.requestDetails(new LegCallback(pending));
        }
    }

    /** Counts the legs still out and tells the combo once none is. */
    private final class LegCallback implements DataCallback {
        private final AtomicInteger pending;

        LegCallback(AtomicInteger pending) {
            this.pending = pending;
        }

        @Override
        public void a(Contract2 contract) {
            done();
        }

        /** A leg the server could not give counts as answered; the combo stays as checked. */
        @Override
        public void setError(String message) {
            done();
        }

        private void done() {
            if (pending.decrementAndGet() == 0) {
                combo.fireChanged();
            }
        }
    }
}

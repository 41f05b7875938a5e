package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.service.RequestTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows the market requests the controller sends: counts the requests per kind and logs the
 * refused ones.
 */
class PacingService implements RequestTracker {
    final VolCurveController controller;
    private final Map<String, Integer> sent = new HashMap<>();
    private int refused = 0;

    PacingService(VolCurveController controller) {
        this.controller = controller;
    }

    @Override
    public synchronized void requestDone(String kind, VolCurveKey key, boolean ok) {
        if (ok) {
            sent.merge(kind, Integer.valueOf(1), Integer::sum);
        } else {
            refused++;
            LogWriter.Warn(this, "Market request refused", kind, key, controller.isEnabled());
        }
    }

    /** @return how many requests of the kind were sent */
    synchronized int getSentCount(String kind) {
        Integer n = sent.get(kind);
        return n == null ? 0 : n.intValue();
    }

    /** @return how many requests were refused */
    synchronized int getRefusedCount() {
        return refused;
    }
}

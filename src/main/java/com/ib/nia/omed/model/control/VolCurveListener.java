/*
 * Routes volatility notices to the expiry nodes of the controller's chain model. Each callback
 * resolves its curve key through find, then posts the node update to the Swing event thread with
 * invokeLater, so expiry nodes are changed only there. find drops a notice whose key is null or
 * outside the key filter, and it logs a key that has no expiry. A model curve is first rebuilt as
 * a VolatilityCurve on the calling thread, one point per strike, and only the setModel call is
 * posted.
 */
package com.ib.nia.omed.model.control;

import com.ib.jolt.ref.Volatility;
import com.ib.jolt.ref.VolCurveKey;
import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.VolatilityCurve;
import com.ib.nia.omed.model.hierarchy.ChainModel;
import com.ib.nia.omed.model.hierarchy.ExpiryNode;
import com.ib.nia.service.DataPoint;
import com.ib.nia.service.VolCurveSnapshot;
import com.ib.nia.service.VolEvents;

import java.math.BigDecimal;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;

/**
 * Hands the volatility notices to the expiries of the controller's hierarchy: historical points,
 * historical curves and model curves. With keys given only their curves are taken; with none,
 * every curve is.
 */
class VolCurveListener implements VolEvents {
    final VolCurveController controller;
    private final Set<VolCurveKey> keys;

    VolCurveListener(VolCurveController controller, Set<? extends VolCurveKey> keys) {
        this.controller = controller;
        // The keys are copied, so later changes to the caller's set do not alter the filter.
        this.keys = new HashSet<>(keys);
    }

    @Override
    public void onBulkUpdate(VolCurveKey ref, List<DataPoint> points) {
        ExpiryNode node = find(ref);
        if (node != null) {
            SwingUtilities.invokeLater(() -> node.syncNodes(points));
        }
    }

    @Override
    public void onVolCurve(VolCurveSnapshot curve) {
        ExpiryNode node = find(curve.getKey());
        if (node != null) {
            SwingUtilities.invokeLater(() -> node.onVolCurveArrived(curve));
        }
    }

    @Override
    public void onModelCurve(VolCurveKey key, VolCurveSnapshot curve) {
        ExpiryNode node = find(key);
        if (node == null) {
            return;
        }
        // The curve is built here, before posting, so the event thread only swaps in a finished
        // model.
        VolatilityCurve model = new VolatilityCurve(key, curve.getVolUnit(), curve.getMarketStatus());
        for (BigDecimal strike : curve.getStrikes()) {
            model.addPoint(strike, Volatility.notNull(curve.getVolatility(strike.doubleValue())));
        }
        SwingUtilities.invokeLater(() -> node.getCurveDataset().setModel(model));
    }

    private ExpiryNode find(VolCurveKey key) {
        // An empty filter accepts every non-null key. For example, with keys {A}, a notice for B
        // returns null here and is dropped silently.
        if (key == null || (!keys.isEmpty() && !keys.contains(key))) {
            return null;
        }
        ChainModel model = controller.getHierarchy().getChainModel();
        // With no chain model loaded yet, no expiry is found and the key is logged below.
        ExpiryNode node = model == null ? null : model.findLeg(key);
        if (node == null) {
            LogWriter.Debug(this, "No expiry for the curve", key);
        }
        return node;
    }
}

package com.ib.nia.omed.model.control;

import com.ib.jolt.util.log.LogWriter;
import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.model.CurveDataset;

/**
 * Keeps the controller in step with the model: a new dataset takes the controller's volatility
 * unit, and a dropped one is removed from the server's curve requests.
 */
class ModelEventListener implements ModelState {
    final VolCurveController controller;

    ModelEventListener(VolCurveController controller) {
        this.controller = controller;
    }

    @Override
    public void datasetAdded(DataKey key, CurveDataset dataset) {
        dataset.setVolUnit(controller.getVolUnit());
    }

    @Override
    public void datasetRemoved(DataKey key, CurveDataset dataset) {
        LogWriter.Debug(this, "Dataset removed", key);
        controller.removeContract(key);
    }
}

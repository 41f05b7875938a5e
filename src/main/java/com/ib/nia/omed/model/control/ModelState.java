package com.ib.nia.omed.model.control;

import com.ib.nia.model.data.DataKey;
import com.ib.nia.omed.model.CurveDataset;

/**
 * Told when a curve dataset is filed in or dropped from the model.
 */
public interface ModelState {

    void datasetAdded(DataKey key, CurveDataset dataset);

    void datasetRemoved(DataKey key, CurveDataset dataset);
}

package com.ib.nia.omed.model.control;

import com.ib.nia.model.data.DataSet;
import com.ib.nia.omed.model.hierarchy.Owner;

/**
 * Told when the reference data of an owner of expiries changes, so the shown texts follow.
 */
public interface RendererTooltipGenerator {

    void dataChanged(Owner owner, DataSet data);
}

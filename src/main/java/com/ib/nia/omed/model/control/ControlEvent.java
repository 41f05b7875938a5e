package com.ib.nia.omed.model.control;

import com.ib.nia.model.data.DataSnapshot;
import com.ib.nia.omed.model.hierarchy.BranchNode;

/**
 * Told when the price offset of a branch of the contract hierarchy (e.g. an option chain) changes.
 */
public interface ControlEvent {

    /**
     * @param model the branch whose offset changed
     * @param offset its new offset, null when it was cleared
     */
    void update(BranchNode model, DataSnapshot offset);
}

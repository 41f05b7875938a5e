package com.ib.nia;

import com.ib.nia.control.ControlChannel;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.refstore.RefDataStore;

/**
 * The running analytics engine as its parts see it: the control channel that stamps and carries
 * messages, the organizer of the option models and the store of reference data.
 */
public interface NiaContext {

    /** The channel the engine's messages go through; its clock stamps them. */
    ControlChannel getControlChannel();

    /** The organizer of the option models. */
    ModelOrganizer getOrganizer();

    /** The reference data (contracts, rates, dividends) the models are priced with. */
    RefDataStore getRefStore();
}

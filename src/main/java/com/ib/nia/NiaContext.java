package com.ib.nia;

import com.ib.nia.control.ControlBus;
import com.ib.nia.control.ControlChannel;
import com.ib.nia.control.ControlContext;
import com.ib.nia.env.CacheObserver;
import com.ib.nia.model.organizer.ModelOrganizer;
import com.ib.nia.model.task.PricingTasks;
import com.ib.nia.osa.ModelDateRegistry;
import com.ib.nia.refstore.RefDataStore;

/**
 * The running analytics engine as its parts see it: the control channel that stamps and carries
 * messages, the organizer of the option models and the store of reference data. It is also what a
 * reference data store is built on.
 */
public interface NiaContext extends Context {

    /** The channel the engine's messages go through; its clock stamps them. */
    ControlChannel getControlChannel();

    /** The organizer of the option models. */
    ModelOrganizer getOrganizer();

    /** The reference data (contracts, rates, dividends) the models are priced with. */
    RefDataStore getRefStore();

    /** The bus the engine's requests to the model service go out on. */
    ControlBus getControlBus();

    /** The registry of the model date calendars in use. */
    ModelDateRegistry getCalendars();

    /** The pricing tasks scenarios subscribe to. */
    PricingTasks getPricing();

    /** The cache of market data the stores share: the basket compositions. */
    CacheObserver getMarketData();

    /** The context the model is computed in: its time and calendar. */
    ControlContext getConfig();
}

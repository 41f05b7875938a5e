package com.ib.nia;

import com.ib.nia.control.Controller;
import com.ib.nia.control.Dispatcher;
import com.ib.nia.control.Notifier;
import com.ib.nia.histdb.HistDb;

/**
 * What the reference data store is built on: the controller of the engine, the dispatcher of its
 * messages, the notifier that sends requests out and the database its state is saved in.
 */
public interface Context {

    /** The controller of the engine: the time and calendar the model is computed for. */
    Controller getController();

    /** The dispatcher the engine's own messages are posted to. */
    Dispatcher getDispatcher();

    /** The notifier the requests to the model service go out through. */
    Notifier getNotifier();

    /** The database the store's channels, modes and data are saved in. */
    HistDb getHistDb();
}

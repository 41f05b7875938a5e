package com.ib.nia;

import com.ib.nia.service.NiaServices;

/**
 * The analytics engine as its views reach it from anywhere: one per process. Its services are the
 * ones the session's analytics context holds.
 */
public final class Nia {

    private static final Nia INSTANCE = new Nia();

    private Nia() {
    }

    public static Nia instance() {
        return INSTANCE;
    }

    /** The services of the engine. */
    public NiaServices service() {
        return ia.AppContext.getInstance().getServices();
    }
}

package com.ib.jolt.util;

/**
 * Shared runnables.
 */
@DontObfuscate
public final class Runnables {

    private static final Runnable NOTHING = () -> {
        // the choice not to act, e.g. a declined confirmation
    };

    private Runnables() {
    }

    /** A runnable that does nothing, for callers that must pass one where no action is wanted. */
    public static Runnable doNothing() {
        return NOTHING;
    }
}

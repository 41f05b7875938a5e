package ixnorel;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Session-wide values an API client may change for the orders it places.
 */
public final class Extensions {

    /** The value a quantity field takes when it may not be left blank; "0" until a client sets another. */
    public static final AtomicReference<String> DEFAULT_VALUE = new AtomicReference<>("0");

    private Extensions() {
    }
}

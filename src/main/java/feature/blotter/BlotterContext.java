package feature.blotter;

import jclient.ClientContext;

/**
 * The session blotter tables work in, and the small tests they share.
 */
public final class BlotterContext {
    private BlotterContext() {
    }

    /** The session of the blotter. */
    public static ClientContext getInstance() {
        return ClientContext.getInstance();
    }

    public static ClientContext getClient() {
        return getInstance();
    }

    public static ClientContext client() {
        return getInstance();
    }

    /** True when the flag has the expected value. */
    public static boolean matches(boolean expected, boolean flag) {
        return expected == flag;
    }
}

package jclient;

/** The running client, for code that only needs the current session. */
public final class ClientApp {

    private ClientApp() {
    }

    /** The current session. */
    public static ClientContext instance() {
        return ClientContext.instance();
    }
}

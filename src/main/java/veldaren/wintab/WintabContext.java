package veldaren.wintab;

import jclient.ClientContext;

/** What a wintab view works in: the session it shows the data of. */
public class WintabContext {

    private final ClientContext session;

    public WintabContext(ClientContext session) {
        this.session = session;
    }

    public ClientContext getSession() {
        return session;
    }
}

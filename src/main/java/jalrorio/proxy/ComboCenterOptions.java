package jalrorio.proxy;

import jalrorio.ComboCenterHandle;

import jclient.ClientContext;

/**
 * What is done once a requested combo center is open, in the session the request was made in.
 */
public abstract class ComboCenterOptions {

    private final ClientContext context;

    /** Options for the session; null for the current one. */
    protected ComboCenterOptions(ClientContext context) {
        this.context = context;
    }

    /** The session the center opens in: the one given, else the current one. */
    public ClientContext getContext() {
        return context != null ? context : ClientContext.getInstance();
    }

    /** Called once the center is open. */
    public abstract void dispatch(ComboCenterHandle center);
}

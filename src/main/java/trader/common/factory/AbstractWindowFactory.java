package trader.common.factory;

import jclient.ClientContext;

/**
 * A window factory that keeps one frame of its own: the frame is what the factory shows and
 * disposes of.
 */
public abstract class AbstractWindowFactory extends WindowFactory {

    protected AbstractWindowFactory(ClientContext client, String name) {
        super(client, name);
    }

    /** The frame the factory keeps; null while none is open. */
    public abstract FactoryFrame getWindow();

    @Override
    public FactoryWindow getFrame() {
        return getWindow();
    }

    /** The session the factory's windows belong to. */
    protected ClientContext getClientContext() {
        return getClient();
    }
}

package feature.blotter;

import jclient.ClientContext;

/**
 * What the blotter views use of the application session: the bus its order updates come by.
 */
public final class BlotterSession {

    private static volatile BlotterSession current;

    private final ClientContext context;
    private final OrderUpdateBus updateBus;

    private BlotterSession(ClientContext context) {
        this.context = context;
        this.updateBus = new OrderUpdateBus(context == null ? null : context.getOrderRegistry());
    }

    /** The blotter side of the current session; made again when the session changed. */
    static BlotterSession of(ClientContext context) {
        BlotterSession session = current;
        if (session == null || session.context != context) {
            synchronized (BlotterSession.class) {
                session = current;
                if (session == null || session.context != context) {
                    session = new BlotterSession(context);
                    current = session;
                }
            }
        }
        return session;
    }

    public ClientContext getContext() {
        return context;
    }

    /** The code of the account selected in the session; null while none is. */
    public String getSelectedAccount() {
        jalrotor.def.AccountSpec account = context == null ? null : context.getSelectedAccount();
        return account == null ? null : account.getAccountCode();
    }

    /** Where order updates are attached to. */
    public OrderUpdateBus updateBus() {
        return updateBus;
    }
}

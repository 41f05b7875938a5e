package feature.ticketownership;

import javax.naming.NameNotFoundException;

import jclient.ClientContext;
import jclient.ServiceRegistry;

/**
 * Registers the session's ticket ownership manager with the session's managers, under the name
 * TicketOwnershipMgr.getInstance looks it up by.
 */
public final class TicketOwnershipSession {

    /** The name getInstance looks the manager up by. */
    static final String MANAGER_NAME = "TicketOwnershipMgr";

    private TicketOwnershipSession() {
    }

    /** The session's manager: the one registered already, else a new one working in the session, now registered. */
    public static synchronized TicketOwnershipMgr install(ClientContext context) {
        ServiceRegistry managers = context.getManagerFactory();
        try {
            Object known = managers.lookup(MANAGER_NAME);
            if (known instanceof TicketOwnershipMgr) {
                return (TicketOwnershipMgr) known;
            }
        } catch (NameNotFoundException e) {
            // none yet: made below
        }
        TicketOwnershipMgr manager = new TicketOwnershipMgr();
        manager.setContext(context);
        managers.register(MANAGER_NAME, manager);
        // the row plugin follows the session's orders and stamps their order times (TicketOwnershipMgr.addListener)
        manager.addListener(new TicketOwnershipRowPlugin(), context.getContractStatus());
        return manager;
    }
}

/*
 * Installs a fresh client context and checks that getInstance finds no ticket ownership manager
 * until setLogin runs, and that the one found afterwards belongs to that context.
 */
package feature.ticketownership;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.*;

import jclient.ClientContext;

/** The login registers the session's ticket ownership manager, where getInstance finds it. */
class TicketOwnershipLoginTest {
    private final ClientContext context = new ClientContext(null);

    @BeforeEach void install() { ClientContext.install(context); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    @Test
    void afterTheLoginTheSessionHasItsManager() {
        assertNull(TicketOwnershipMgr.getInstance(context), "none before the login");

        context.setLogin("user", List.of("U1"), false);

        TicketOwnershipMgr manager = TicketOwnershipMgr.getInstance(context);
        assertNotNull(manager);
        assertSame(context, manager.getContext());
        // The same object serves as the context's ticket settings.
        assertSame(manager, context.getTicketSettings());
    }
}

/*
 * Before each test, installs a fresh ClientContext logged in as trader1 with account U1, and puts
 * the previous context back afterwards. This lets ownership be checked against a known user
 * without the session leaking into other tests. The tests compare an own blotter and another
 * user's blotter on the myself flags, the page name and visibility. They also check the entity
 * name after a stored copy is reloaded.
 */
package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import feature.destination.DestinationType;
import jclient.ClientContext;
import trader.common.tag.Tags;

/** Whose blotter a window is: the logged-in user's own blotter is titled as the blotter and shown, another user's carries that user's name. */
class BlotterContentOwnerTest {
    /**
     * Saved in loggedIn and reinstalled in restore, because install replaces the process-wide
     * instance.
     */
    private ClientContext previous;

    @BeforeEach
    void loggedIn() {
        previous = ClientContext.getInstance();
        ClientContext session = new ClientContext(null);
        session.setLogin("trader1", List.of("U1"), false);
        ClientContext.install(session);
    }

    @AfterEach
    void restore() {
        ClientContext.install(previous);
    }

    @Test
    void theOwnUsersBlotterIsTitledAsTheBlotterAndShown() {
        BlotterContent own = new BlotterContent("trader1", "trader1", DestinationType.USER);
        assertTrue(own.getMyself());
        assertTrue(own.isOwnUser());
        // The own blotter's page name is built from the BLOTTER tag text, not from the user's
        // name.
        assertEquals(BlotterContent.formatPageName(Tags.BLOTTER.getText(), false, true), own.getPageName());
        assertTrue(BlotterContent.isVisibleTo(own));
    }

    @Test
    void anotherUsersBlotterCarriesTheirNameAndIsNotShownWithoutADeskTree() {
        BlotterContent other = new BlotterContent("bob", "bob", DestinationType.USER);
        assertFalse(other.getMyself());
        assertFalse(other.isOwnUser());
        assertEquals(BlotterContent.formatPageName("bob", false, true), other.getPageName());
        // This session sets up no desk tree, so another user's blotter is not visible.
        assertFalse(BlotterContent.isVisibleTo(other));
    }

    @Test
    void aStoredBlotterOfAnotherUserKeepsTheirNameWhenLoaded() {
        // copy followed by afterLoad stands for reading a stored blotter, and the entity name
        // stays bob rather than becoming the logged-in trader1.
        BlotterContent loaded = (BlotterContent) new BlotterContent("bob", "bob", DestinationType.USER).copy();
        loaded.afterLoad();
        assertEquals("bob", loaded.getEntityName());
    }
}

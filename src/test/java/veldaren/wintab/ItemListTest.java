/*
 * Tests ItemList against a ClientContext installed as the current session. The instance
 * initializer installs it as each test instance is made, and the AfterEach method removes it so
 * later tests do not see it. setLogin replaces the account list, and reload makes the selector
 * read it again.
 */
package veldaren.wintab;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.font.FontType;
import jclient.ClientContext;

/** A window's account selector offers the session's accounts, keeps the one picked on reload and tells of each pick. */
class ItemListTest {

    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }

    @AfterEach
    void uninstall() {
        ClientContext.install(null);
    }

    @Test
    void offersTheSessionsAccountsAndKeepsThePickAcrossAReload() {
        // Three accounts are offered, so canSelect is true.
        session.setLogin("adv", List.of("U1", "U2", "U3"), false);
        ItemList selector = new ItemList(FontType.GLOBAL, WintabAccountSelector$ShowReadOnlyAccounts.HIDE);
        assertTrue(selector.canSelect());
        List<String> picked = new ArrayList<>();
        selector.addSelectionListener(picked::add);
        // Picking an account tells each selection listener once, with that account.
        selector.setSelectedAccount("U2");
        assertEquals(List.of("U2"), picked);

        // U2 is still in the new list, though now second, so reload keeps it selected.
        session.setLogin("adv", List.of("U3", "U2"), false);
        selector.reload();
        assertEquals("U2", selector.getSelectedAccount());

        // U2 is gone, so the selection moves to U9, the only account. With a single account,
        // canSelect turns false.
        session.setLogin("adv", List.of("U9"), false);
        selector.reload();
        assertEquals("U9", selector.getSelectedAccount());
        assertFalse(selector.canSelect());
    }
}

package feature.advisorsetup.aliases;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jfa.alias.AccountAlias;

/** The advisor's alias page: the session's aliases in its table, its help text, and who may edit aliases. */
class AliasInfoPanelTest {

    private final ClientContext previous = ClientContext.getInstance();
    private final ClientContext client = new ClientContext(null);

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    @Test
    void pageShowsTheSessionsAliasesAndItsHelpText() throws Exception {
        ClientContext.install(client);
        client.allocations().getAliases().add(new AccountAlias("U100", "Growth"));
        SwingUtilities.invokeAndWait(() -> {
            AliasInfoPanel panel = new AliasInfoPanel();
            AliasTable table = (AliasTable) panel.getContent();
            assertEquals(1, table.getRowCount());
            assertEquals("Growth", table.getModel().getValueAt(0, 1));
            JComponent text = panel.getConfigurationPanel();
            assertSame(text, panel.getConfigurationPanel(), "the help text is made once");
            List<? extends JComponent> children = panel.getChildComponents();
            panel.setTextSize(new Dimension(200, 16));
            assertEquals(new Dimension(200, 48), children.get(0).getPreferredSize(), "room for three lines");
            panel.destroy();
        });
    }

    @Test
    void editingIsAllowedWithTheGrantTheMenuOrAKnownUser() {
        ClientContext.install(client);
        client.setLogin("", List.of(), false);
        assertFalse(AliasInfoPanel.shouldShowWarning(), "offline and no user");
        client.setLogin("advisor1", List.of(), false);
        assertTrue(AliasInfoPanel.shouldShowWarning(), "a logged-in user");

        client.setLogin("", List.of(), false);
        client.setConnected(true);
        assertFalse(AliasInfoPanel.shouldShowWarning(), "connected without any grant");
        client.permissions().setGranted("aliasEditing", true);
        assertTrue(AliasInfoPanel.shouldShowWarning());
        client.permissions().setGranted("aliasEditing", false);
        client.permissions().setGranted("accountConfiguration", true);
        assertTrue(AliasInfoPanel.shouldShowWarning(), "the account configuration menu");
    }
}

/*
 * Checks that TradingPlugin keeps one ButtonGroupNode child per button group, and follows groups
 * added and removed through ButtonsWindowManager while the configurator is open. The test uses the
 * shared ClientContext instance. Teardown therefore closes the configurator dialog and removes the
 * "Desk Groups B" group when a run leaves it behind.
 */
package feature.configure.plugins.custom.section;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.buttons.ButtonGroupSettings;
import feature.buttons.ButtonsWindowManager;
import jclient.ApplicationMode;
import jclient.ClientContext;

/** The button groups node of the settings tree follows groups added and removed while the settings window is open. */
class ButtonGroupNodeTest {

    private final ClientContext session = ClientContext.getInstance();
    private final ButtonsWindowManager manager = session.getButtons().getManager();

    /**
     * Reads each child's group name in tree order; any child that is not a ButtonGroupNode fails
     * the cast.
     */
    private static List<String> names(TradingPlugin plugin) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < plugin.getChildCount(); i++) {
            names.add(((ButtonGroupNode) plugin.getChildAt(i)).getSettings().getName());
        }
        return names;
    }

    /**
     * Gives the group names in settings order, the order the tree children must match.
     */
    private static List<String> groups(ClientContext session) {
        return session.getButtons().getSettings().getGroups().stream().map(ButtonGroupSettings::getName).toList();
    }

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (session.getConfigurator().getDialog() != null) {
                SwingUtilities.getWindowAncestor(session.getConfigurator().getDialog()).dispose();
            }
        });
        ButtonGroupSettings left = session.getUserSettings().getButtonGroups().findGroup("Desk Groups B");
        if (left != null) {
            manager.removeGroup(left);
        }
    }

    @Test
    void groupsAddedOrRemovedWhileTheSettingsAreOpenAreShownInTheTree() throws Exception {
        session.setApplicationMode(ApplicationMode.TRADING);
        TradingPlugin[] plugin = new TradingPlugin[1];
        SwingUtilities.invokeAndWait(() -> {
            plugin[0] = new TradingPlugin(null);
            // The plugin's panel is created before the configurator opens, and the children are
            // then compared with the groups.
            plugin[0].getPanel();
            session.getConfigurator().open();
        });
        List<String> before = names(plugin[0]);
        assertEquals(groups(session), before);

        ButtonGroupSettings added = new ButtonGroupSettings();
        added.setName("Desk Groups B");
        // Adding through the manager on the event thread must insert exactly one child, at the
        // position the settings list it.
        SwingUtilities.invokeAndWait(() -> manager.addGroup(added));
        assertEquals(groups(session), names(plugin[0]), "the new group is placed where the settings list it");
        assertEquals(before.size() + 1, plugin[0].getChildCount());

        SwingUtilities.invokeAndWait(() -> manager.removeGroup(added));
        assertEquals(before, names(plugin[0]));
    }
}

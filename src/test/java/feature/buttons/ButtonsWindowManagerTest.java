/*
 * Exercises the ButtonsWindowManager and the user's ButtonGroupList taken from the ClientContext
 * singleton. The tests cover creating groups with generated names, copying, finding, removing,
 * renaming, sorted listing, and opening a window for a group. Each test calls start first, which
 * ensures the main window exists, empties the group list and subscribes a listener that records
 * the text of every change event's source. restore puts back the groups held before the test and
 * unsubscribes, so no test's groups or listener outlive it.
 */
package feature.buttons;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.MainWindow;
import trader.tab.ActivatableContainer;

/** The button groups of the buttons windows: made with free generated names, kept by name, listed in name order and announced. */
class ButtonsWindowManagerTest {

    /**
     * Both fields point into the singleton, so every change made here is visible to the rest of
     * the client until restore runs.
     */
    private final ButtonsWindowManager manager = ClientContext.getInstance().getServices().getWindowManager();
    private final ButtonGroupList groups = ClientContext.getInstance().getUserSettings().getButtonGroups();
    /**
     * A snapshot of the groups, taken when JUnit builds the instance for each test and before
     * start clears the list.
     */
    private final List<ButtonGroupSettings> before = new ArrayList<>(groups);
    private final List<String> heard = new ArrayList<>();
    /**
     * Records each event source's text, which the tests expect in forms such as ADD_GROUP
     * Buttons0.
     */
    private final ChangeListener listener = e -> heard.add(e.getSource().toString());

    @AfterEach
    void restore() {
        manager.removeChangeListener(listener);
        groups.clear();
        groups.addAll(before);
    }

    private void start() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (ClientContext.getInstance().getMainFrame() == null) {
                new MainWindow(ClientContext.getInstance(), "main"); // the frame's button set seeds new groups
            }
        });
        // Empties the list so that generated names start from Buttons0.
        groups.clear();
        // Subscribed only after clearing, so heard holds just the test's own changes.
        manager.addChangeListener(listener);
    }

    @Test
    void newGroupsTakeTheLowestFreeNameAndACopyKeepsTheButtons() throws Exception {
        start();
        ButtonGroupSettings first = manager.createSettings();
        ButtonGroupSettings second = manager.createSettings();
        // Names count up from 0, each taking the lowest number not yet in use.
        assertEquals("Buttons0", first.getName());
        assertEquals("Buttons1", second.getName());
        assertTrue(first.isShowAsGrid());
        assertNotNull(first.getButtonsMgr());

        manager.removeGroup(first);
        // Transmit is flipped on the removed group so the copy can be seen to take it along.
        first.getButtonsMgr().setTransmit(!first.getButtonsMgr().isTransmit());
        ButtonGroupSettings copy = manager.createSettingsFrom(first);
        // Buttons0 is free again after the removal, so the copy takes it.
        assertEquals("Buttons0", copy.getName());
        assertEquals(first.getButtonsMgr().getButtons(), copy.getButtonsMgr().getButtons());
        assertEquals(first.getButtonsMgr().isTransmit(), copy.getButtonsMgr().isTransmit());
        // The copy has its own manager, holding equal buttons and the same transmit flag.
        assertNotSame(first.getButtonsMgr(), copy.getButtonsMgr());
        // Each add and remove announces one event, in call order.
        assertEquals(List.of("ADD_GROUP Buttons0", "ADD_GROUP Buttons1", "REMOVE_GROUP Buttons0", "ADD_GROUP Buttons0"),
                heard);
    }

    @Test
    void aGroupIsFoundByNameAndCreatedOnlyWhenMissing() throws Exception {
        start();
        ButtonGroupSettings orders = manager.getOrCreateSettings("Orders");
        // The second call finds the first group, so only one event is heard.
        assertSame(orders, manager.getOrCreateSettings("Orders"));
        assertSame(orders, groups.findGroup("Orders"));
        assertNull(groups.findGroup("Quotes"));
        assertEquals(1, heard.size());

        ButtonGroupSettings stranger = new ButtonGroupSettings();
        stranger.setName("Quotes");
        // Removing a group whose name is not in the list removes nothing and announces nothing.
        manager.removeGroup(stranger); // unknown names change nothing
        assertEquals(1, groups.size());
        assertEquals(1, heard.size());
    }

    @Test
    void groupsAreListedByNameWithTrailingNumbersInNumericOrder() throws Exception {
        start();
        for (String name : new String[] {"Buttons12", "Alpha", "Buttons3", "Buttons"}) {
            ButtonGroupSettings group = new ButtonGroupSettings();
            group.setName(name);
            manager.addGroup(group);
        }
        // getAllSettings sorts by name with the trailing number compared by value. Buttons with no
        // number comes first, and Buttons3 comes before Buttons12.
        assertEquals(List.of("Alpha", "Buttons", "Buttons3", "Buttons12"),
                manager.getAllSettings().stream().map(ButtonGroupSettings::getName).collect(Collectors.toList()));
        // The list itself keeps insertion order, so index 0 is still Buttons12.
        assertEquals("Buttons12", groups.get(0).getName()); // the stored order stays

        // Index 2 holds Buttons3. Renamed to Buttons20, it moves last in the sorted listing, and
        // the event's text ends with the new name.
        manager.renameGroup(groups.get(2), "Buttons20");
        assertEquals("Buttons20", groups.get(2).getName());
        assertTrue(heard.get(heard.size() - 1).endsWith("Buttons20"));
        assertEquals(List.of("Alpha", "Buttons", "Buttons12", "Buttons20"),
                manager.getAllSettings().stream().map(ButtonGroupSettings::getName).collect(Collectors.toList()));
    }

    @Test
    void anOpenWindowHoldsItsGroupsNameAndFollowsARename() throws Exception {
        start();
        // The window is created, checked and disposed on the event dispatch thread.
        SwingUtilities.invokeAndWait(() -> {
            ButtonGroupSettings group = manager.getOrCreateSettings("Buttons0");
            ActivatableContainer window = (ActivatableContainer) manager.createWindowFor(group).dockable();
            try {
                assertNotNull(window);
                assertEquals("Buttons0", ButtonsWindowContent.getContentName(window));
                // The manager finds the window by the tab it shows.
                assertSame(window, manager.findWindowByContent(window.getTab()));
                // a new group takes a name no open window shows
                assertEquals("Buttons1", manager.createNewSettings().getName());

                // Renaming the group also updates the name in the open window's content.
                manager.renameGroup(group, "Desk");
                assertEquals("Desk", ButtonsWindowContent.getContentName(window));
                assertEquals("Desk", group.getName());
            } finally {
                if (window != null) {
                    // Disposed in finally, so a failed check leaves no window open for the later
                    // tests.
                    manager.disposeWindow(window);
                }
            }
        });
    }
}

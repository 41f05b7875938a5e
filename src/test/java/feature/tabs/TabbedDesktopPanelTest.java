/*
 * Exercises the tab strip's add, insert, move, remove and close-all on the event thread, with each
 * tab a dynamic proxy whose view is a JPanel. After each step order reads the titles by index and
 * checks that the tab card at the same index is the one registered under that title, so cards and
 * titles cannot drift apart unnoticed. The tabs map links each title to its proxy and is filled by
 * panel.
 */
package feature.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.desktop.DesktopHost;
import feature.font.FontType;

/** The desktop's tab strip: tabs added, moved and removed keep cards and titles in the same order. */
class TabbedDesktopPanelTest {

    /**
     * Each title must be unique within a test, since it keys the proxy that order expects at that
     * index.
     */
    private final Map<String, TabHost> tabs = new HashMap<>();

    /**
     * Generic proxy: asComponent returns the given component, equals and hashCode go by identity,
     * and other methods return false, 0, 0L or null by return type.
     */
    private static <T> T stub(Class<T> type, Object component) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (p, m, a) -> {
            switch (m.getName()) {
                case "asComponent": return component;
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return type.getSimpleName();
                default:
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
            }
        }));
    }

    private TabbedDesktopPanel panel(String... names) {
        // The panel is built with a null first argument and a host stub that has no component.
        TabbedDesktopPanel panel = new TabbedDesktopPanel(null, stub(DesktopHost.class, null), FontType.values()[0]);
        for (String n : names) {
            TabHost tab = stub(TabHost.class, new JPanel());
            tabs.put(n, tab);
            panel.addTab(n, tab);
        }
        return panel;
    }

    private List<String> order(TabbedDesktopPanel panel) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < panel.getTabCount(); i++) {
            String title = panel.getTabTitle(i);
            assertSame(tabs.get(title), panel.getTabAt(i), "card and title at " + i);
            names.add(title);
        }
        return names;
    }

    private static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    @Test
    void movingATabCountsSlotsBeforeItIsTakenOut() throws Exception {
        onEdt(() -> {
            TabbedDesktopPanel p = panel("A", "B", "C", "D", "E");
            // The target counts slots before B is taken out: B leaves index 1, slot 4 is before E,
            // and after removal B lands at index 3, giving A C D B E.
            p.moveTab(tabs.get("B"), 4);
            assertEquals(List.of("A", "C", "D", "B", "E"), order(p));
            p.moveTab(tabs.get("E"), 0);
            assertEquals(List.of("E", "A", "C", "D", "B"), order(p));
            p.moveTab(tabs.get("A"), 2); // just right of itself: stays
            assertEquals(List.of("E", "A", "C", "D", "B"), order(p));
            p.moveTab(tabs.get("E"), 9); // past the end, or below 0: to the end
            assertEquals(List.of("A", "C", "D", "B", "E"), order(p));
            // A negative index also sends the tab to the end, as 9 did for E.
            p.moveTab(tabs.get("C"), -3);
            assertEquals(List.of("A", "D", "B", "E", "C"), order(p));
        });
    }

    @Test
    void aTabIsAddedOnceAndRemovedWithItsTitle() throws Exception {
        onEdt(() -> {
            TabbedDesktopPanel p = panel("A", "B", "C");
            // A tab already present is ignored by both addTab and insertTab, so the new titles
            // "again" and "X" never appear.
            p.addTab("again", tabs.get("B"));
            p.insertTab("X", tabs.get("A"), 0);
            assertEquals(List.of("A", "B", "C"), order(p));
            p.removeTab(tabs.get("B"));
            p.removeTab(stub(TabHost.class, new JPanel())); // unknown: nothing happens
            assertEquals(List.of("A", "C"), order(p));
        });
    }

    @Test
    void closingAllHandsEachTabItsOwnTitle() throws Exception {
        onEdt(() -> {
            TabbedDesktopPanel p = panel();
            List<String> closed = new ArrayList<>();
            for (String n : List.of("A", "B", "C")) {
                TabHost plain = stub(TabHost.class, new JPanel());
                // The one-element array lets the handler reach its own proxy, which it needs in
                // order to remove itself.
                TabHost[] self = new TabHost[1];
                // close records the title it is handed and removes the tab at once, so closeAll
                // must cope with tabs leaving the panel while it runs.
                self[0] = (TabHost) Proxy.newProxyInstance(TabHost.class.getClassLoader(), new Class<?>[] {TabHost.class}, (px, m, a) -> {
                    if (m.getName().equals("close")) { // a closed tab leaves the panel
                        closed.add((String) a[1]);
                        p.removeTab(self[0]);
                        return null;
                    }
                    // Apart from equals, every call is delegated to the plain stub, which supplies
                    // the JPanel.
                    return m.getName().equals("equals") ? px == a[0] : m.invoke(plain, a);
                });
                p.addTab(n, self[0]);
            }
            p.closeAll(false);
            // Each tab receives its own title in order even though the indexes shift as tabs
            // leave.
            assertEquals(List.of("A", "B", "C"), closed);
        });
    }
}

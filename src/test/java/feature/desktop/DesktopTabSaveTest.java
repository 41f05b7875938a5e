/*
 * Checks how a DesktopPane saves its frames and restores their stacking order. A DesktopHost proxy
 * hands out the DesktopTabs that each test creates, so panes can find their tab manager. Frames
 * are saved into a WindowConfiguration under a key built from the save key and the frame title,
 * along with the tab name. A second pane built on the same DesktopConfiguration gets the saved
 * order back when start is called.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.lang.reflect.Proxy;
import java.util.List;

import javax.swing.JFrame;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;

/** Saving a desktop tab: each frame is saved under the tab's name, and the order the frames overlap in comes back when the tab starts again. */
class DesktopTabSaveTest {

    private final JFrame window = new JFrame();
    /**
     * A one-slot array lets the host proxy, built at field initialization, return DesktopTabs that
     * each test creates later, since DesktopTabs itself needs the host.
     */
    private final DesktopTabs[] tabs = new DesktopTabs[1];

    private final HostFrame hostFrame = new HostFrame() {
        @Override public Window getWindow() { return window; }
        @Override public String windowTag() { return "main"; }
        @Override public String windowTagSecondary() { return null; }
        @Override public void setFrameBounds(java.awt.Rectangle bounds) { }
    };

    private final DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getHostFrame": return hostFrame;
                    // Returns whatever the current test has stored in tabs[0].
                    case "getTabManager": return tabs[0];
                    case "getDesktopSettings": return new AccountChangeListener();
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    @AfterEach
    void dispose() {
        window.dispose();
    }

    private DesktopFrame frame(DesktopPane pane, String title) {
        DesktopFrame frame = new DesktopFrame(host, title);
        frame.setBounds(10, 10, 200, 100);
        pane.add(frame);
        return frame;
    }

    /**
     * Titles ordered from the top of the stack down, since a lower z-order index is drawn higher.
     */
    private static List<String> stacking(DesktopPane pane) {
        return pane.getFrames().stream()
                .sorted((x, y) -> Integer.compare(pane.getComponentZOrder(x), pane.getComponentZOrder(y)))
                .map(DesktopFrame::getTitle).toList();
    }

    @Test
    void framesAreSavedUnderTheTabAndTheirStackingComesBack() {
        tabs[0] = new DesktopTabs(host);
        // A "Main" tab is added first; the other tests show that frames on the main desktop are
        // saved without a tab name.
        tabs[0].add(new DesktopPane(host, "Main", new DesktopConfiguration()));
        DesktopConfiguration saved = new DesktopConfiguration();
        DesktopPane trading = new DesktopPane(host, "Trading", saved);
        tabs[0].add(trading);
        frame(trading, "Quotes");
        frame(trading, "Orders");
        DesktopFrame chart = frame(trading, "Chart");
        // Frames added in turn take z-order 0, 1 and 2; moving Chart to 0 pushes Quotes and Orders
        // down one.
        trading.setComponentZOrder(chart, 0);
        assertEquals(List.of("Chart", "Quotes", "Orders"), stacking(trading));

        WindowConfiguration workspace = new WindowConfiguration("ws", "ws");
        trading.saveConfiguration(workspace, "ws");
        // The child key is the save key, a dot and the frame title.
        WindowConfiguration orders = (WindowConfiguration) workspace.getChild("ws.Orders");
        assertNotNull(orders, "each frame is saved under the key and its title");
        assertEquals("Trading", orders.getTabName());

        // The restored pane gets only the configuration object the first pane kept, so the saved
        // stacking must come from there.
        DesktopPane restored = new DesktopPane(host, "Trading", saved);
        frame(restored, "Orders");
        frame(restored, "Quotes");
        frame(restored, "Chart");
        // The frames were added as Orders, Quotes, Chart; start puts them back in the saved order.
        restored.start();
        assertEquals(List.of("Chart", "Quotes", "Orders"), stacking(restored));
    }

    @Test
    void framesOnTheMainDesktopAreSavedWithoutATabName() {
        tabs[0] = new DesktopTabs(host);
        DesktopPane main = new DesktopPane(host, "Main", new DesktopConfiguration());
        tabs[0].add(main);
        DesktopFrame quotes = frame(main, "Quotes");
        // A stale tab name is set so the test can show the save leaves it out for the main
        // desktop.
        quotes.setTabName("Old");
        WindowConfiguration workspace = new WindowConfiguration("ws", "ws");
        main.saveConfiguration(workspace, "ws");
        assertNull(((WindowConfiguration) workspace.getChild("ws.Quotes")).getTabName());
    }

    @Test
    void renamingATabSavesItsFramesUnderTheNewName() {
        tabs[0] = new DesktopTabs(host);
        DesktopPane main = new DesktopPane(host, "Main", new DesktopConfiguration());
        tabs[0].add(main);
        DesktopConfiguration config = new DesktopConfiguration();
        DesktopPane trading = new DesktopPane(host, "Trading", config);
        tabs[0].add(trading);
        DesktopFrame quotes = frame(trading, "Quotes");
        // The new name reaches the pane, its DesktopConfiguration and the frames it already holds.
        trading.selectTab("Scalping");
        assertEquals("Scalping", trading.getTabName());
        assertEquals("Scalping", config.getTabName());
        assertEquals("Scalping", quotes.getTabName());

        DesktopFrame onMain = frame(main, "Orders");
        main.selectTab("Home");
        assertEquals("Home", main.getTabName());
        assertNull(onMain.getTabName(), "frames on the main desktop have no tab name");
    }
}

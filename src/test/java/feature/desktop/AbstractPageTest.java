/*
 * Checks where AbstractPage places a window on its desktop. The desktop and its tab panel are
 * dynamic proxies: getTabPanel returns the tab host, the tab host's component is a plain panel,
 * and every other call gets a default. A tabbed placement moves the window to the origin, keeps
 * its size and records the desktop. A floating placement leaves the window alone.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.lang.reflect.Proxy;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.tabs.TabHost;

/** A page placing a window on its desktop: a tabbed window is set into the tab panel at the origin, keeping its size. */
class AbstractPageTest {

    private final JPanel tabComponent = new JPanel();

    /**
     * Answers only the component accessors, hashCode and equals. Boolean and int methods give
     * false and 0, and everything else gives null.
     */
    private final TabHost tabs = (TabHost) Proxy.newProxyInstance(TabHost.class.getClassLoader(),
            new Class<?>[] { TabHost.class }, (p, m, a) -> {
                switch (m.getName()) {
                    case "getComponent": case "asComponent": return tabComponent;
                    case "hashCode": return System.identityHashCode(p);
                    // Identity equality, consistent with the identity hash code above.
                    case "equals": return p == a[0];
                    default:
                        Class<?> t = m.getReturnType();
                        return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
                }
            });

    private final DesktopHost desktop = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
            new Class<?>[] { DesktopHost.class }, (p, m, a) -> {
                if (m.getName().equals("getTabPanel")) {
                    return tabs;
                }
                Class<?> t = m.getReturnType();
                return t == boolean.class ? Boolean.FALSE : t == int.class ? Integer.valueOf(0) : null;
            });

    @Test
    void aTabbedWindowGoesIntoTheTabPanelAtTheOrigin() throws Exception {
        // Swing components are built and used on the event thread. invokeAndWait rethrows a failed
        // assertion wrapped in an InvocationTargetException, so the test still fails.
        SwingUtilities.invokeAndWait(() -> {
            AbstractPage page = new AbstractPage(desktop);
            DockableWindow window = new DockableWindow("quotes") { };
            try {
                window.setBounds(120, 80, 300, 200);
                // The bounds 120,80,300,200 become 0,0,300,200: the window moves to the origin and
                // keeps its size.
                page.placeFrame(window, true);
                assertEquals(new Rectangle(0, 0, 300, 200), window.getBounds());
                assertSame(desktop, window.getDesktop());
            } finally {
                // Disposes the window even when an assertion fails, so it does not outlive the
                // test.
                window.dispose();
            }
        });
    }

    @Test
    void aHiddenFloatingWindowIsLeftAloneAndIsNotDockedHere() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AbstractPage page = new AbstractPage(desktop);
            DockableWindow window = new DockableWindow("quotes") { };
            try {
                window.setBounds(120, 80, 300, 200);
                page.placeFrame(window, false);
                // A null window with tabbed placement is accepted without error.
                page.placeFrame(null, true);
                assertEquals(new Rectangle(120, 80, 300, 200), window.getBounds());
                // The floating window keeps its bounds and is not docked to this page.
                assertFalse(page.isDockedTo(window));
            } finally {
                window.dispose();
            }
        });
    }
}

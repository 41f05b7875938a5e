/*
 * Checks that a ContainerListener registered on the tab controller is copied onto a tab's view
 * when the tab is added and taken off when the tab is removed. Tab and host are dynamic proxies,
 * and all Swing work runs on the event thread through invokeAndWait.
 */
package feature.tabs;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerListener;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.desktop.DesktopHost;
import feature.font.FontType;

/** The tab controller's container listeners follow each tab's view: on while the tab is there, off once it is removed. */
class TabContainerListenerTest {

    /**
     * Proxy whose asComponent returns the given view; equals and hashCode go by identity so the
     * panel can find the same tab again on removal, and other methods return false, 0, 0L or null
     * by return type.
     */
    private static TabHost tab(JPanel view) {
        return (TabHost) Proxy.newProxyInstance(TabHost.class.getClassLoader(), new Class<?>[] {TabHost.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "asComponent": return view;
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return "tab";
                default:
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
            }
        });
    }

    @Test
    void theControllersListenersAreCopiedOntoAddedTabsAndTakenOffRemovedOnes() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // The host proxy answers equals by identity and false or null for everything else.
            DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
                    new Class<?>[] {DesktopHost.class}, (p, m, a) -> m.getName().equals("equals") ? p == a[0] : m.getReturnType() == boolean.class ? false : null);
            TabController controller = new TabController(host, FontType.values()[0]);
            ContainerListener listener = new ContainerAdapter() { };
            controller.addContainerListener(listener);
            JPanel view = new JPanel();
            TabHost tab = tab(view);
            controller.getDesktopPanel().addTab("First", tab);
            // Exactly one copy is expected, so adding the tab must not register the listener
            // twice.
            assertEquals(1, Arrays.stream(view.getContainerListeners()).filter(l -> l == listener).count());
            controller.getDesktopPanel().removeTab(tab);
            assertFalse(Arrays.asList(view.getContainerListeners()).contains(listener));
        });
    }
}

/*
 * Saves a controller holding three proxy tabs and checks the outcome in two places. Each tab's
 * saveConfiguration call is recorded in saved with the title it received, and the popup docks end
 * up as a map under POPUP_DOCKS_KEY in the WindowConfiguration. The second tab is selected before
 * saving, and it is the one expected to get a null title.
 */
package feature.tabs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopHost;
import feature.font.FontType;

/** Saving a desktop's tabs: each tab saved under its title (the selected one without), and the popup docks kept by tab id. */
class TabControllerSaveTest {

    /**
     * Collects "id=title" per saveConfiguration call in call order; JUnit makes a new instance per
     * test, so it starts empty.
     */
    private final List<String> saved = new ArrayList<>();

    /**
     * Each tab carries its own DesktopConfiguration holding the given popup dock;
     * saveConfiguration's second argument is recorded as the title.
     */
    private TabHost tab(String id, String dock) {
        DesktopConfiguration settings = new DesktopConfiguration();
        settings.setPopupDock(dock);
        JPanel view = new JPanel();
        return (TabHost) Proxy.newProxyInstance(TabHost.class.getClassLoader(), new Class<?>[] {TabHost.class}, (p, m, a) -> {
            switch (m.getName()) {
                case "asComponent": return view;
                case "getSettings": return settings;
                case "getId": return id;
                case "saveConfiguration": saved.add(id + "=" + a[1]); return null;
                case "equals": return p == a[0];
                case "hashCode": return System.identityHashCode(p);
                case "toString": return id;
                default:
                    Class<?> r = m.getReturnType();
                    return r == boolean.class ? false : r == int.class ? 0 : r == long.class ? 0L : null;
            }
        });
    }

    @Test
    void savingTheTabsKeepsTheirPopupDocksAndLeavesTheSelectedTabUntitled() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DesktopHost host = (DesktopHost) Proxy.newProxyInstance(DesktopHost.class.getClassLoader(),
                    new Class<?>[] {DesktopHost.class}, (p, m, a) -> m.getName().equals("equals") ? p == a[0] : m.getReturnType() == boolean.class ? false : null);
            TabController controller = new TabController(host, FontType.values()[0]);
            TabbedDesktopPanel panel = controller.getDesktopPanel();
            panel.addTab("First", tab("t1", "left"));
            panel.addTab("Second", tab("t2", ""));
            panel.addTab("Third", tab("t3", "right"));
            // Index 1 is "Second", so t2 is the selected tab and is expected to be saved with a
            // null title.
            controller.selectTab(1);
            assertEquals("Second", controller.getSelectedTabName());

            WindowConfiguration configuration = new WindowConfiguration("f", "k");
            controller.saveTo(configuration);
            assertEquals(List.of("t1=First", "t2=null", "t3=Third"), saved);
            assertEquals(Map.of("t1", "left", "t3", "right"),
                    configuration.getSetting(TabController.POPUP_DOCKS_KEY));
        });
    }
}

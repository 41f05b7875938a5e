/*
 * Tests how a lab container's settings are prepared. Windows placed in the container by its
 * primary name give one desktop tab per distinct tab name, in the order they were added. The tab
 * equal to the container's window name becomes the template. Every window other than the container
 * is flagged PREMADE_WINDOW, and the container itself is flagged PREMADE_AWARE. With no container,
 * nothing is flagged.
 */
package belvalio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.desktop.ContainerTabsConfiguration;
import feature.desktop.DesktopConfiguration;
import feature.desktop.DesktopType;
import feature.desktop.Desktops;

/** Settings prepared for a lab: the container gets one tab per child tab name, and the other windows are marked premade. */
class WindowsSettingsLabsHelperTest {

    /**
     * The container name must equal the container's primary name for the window to count as its
     * child.
     */
    private static WindowConfiguration window(String key, String container, String tab) {
        WindowConfiguration conf = new WindowConfiguration("factory", key);
        conf.setContainer(container);
        conf.setTabName(tab);
        return conf;
    }

    @Test
    void labContainerGetsTheDistinctChildTabsAndOtherWindowsAreMarkedPremade() {
        // "Container Desktop" is what child windows name as their container, and "Main" is the tab
        // that becomes the template.
        WindowConfiguration container = new WindowConfiguration("factory", "lab");
        container.setPrimaryName("Container Desktop");
        container.setWindowName("Main");
        WindowsSettings settings = new WindowsSettings();
        settings.addWindow(container);
        WindowConfiguration a = window("a", "Container Desktop", "A");
        WindowConfiguration other = window("o", "Elsewhere", "X");
        settings.addWindow(a);
        // This window's tab matches the container's window name "Main", so it becomes the template
        // and not a desktop. The later "A" window duplicates one already seen and adds no tab,
        // leaving exactly A then B.
        settings.addWindow(window("m", "Container Desktop", "Main"));
        settings.addWindow(window("b", "Container Desktop", "B"));
        settings.addWindow(window("a2", "Container Desktop", "A"));
        settings.addWindow(other);

        WindowsSettingsLabsHelper.prepareLabContainer(container, settings, DesktopType.LABS);

        ContainerTabsConfiguration tabs = Desktops.getTabsConfiguration(container);
        List<String> names = new ArrayList<>();
        for (DesktopConfiguration d : tabs.getDesktops()) {
            names.add(d.getName());
        }
        assertEquals(List.of("A", "B"), names);
        assertEquals("Main", tabs.getTemplate().getName());
        // The unrelated window is flagged too, so the flag goes to every window other than the
        // container and not only to its children.
        assertTrue(WindowConfigurationUtilities.isFlagSet(a, "PREMADE_WINDOW"));
        assertTrue(WindowConfigurationUtilities.isFlagSet(other, "PREMADE_WINDOW"));
        assertFalse(WindowConfigurationUtilities.isFlagSet(container, "PREMADE_WINDOW"));
        assertTrue(WindowConfigurationUtilities.isFlagSet(container, "PREMADE_AWARE"));
    }

    @Test
    void withoutAContainerNothingIsFlagged() {
        WindowsSettings settings = new WindowsSettings();
        WindowConfiguration a = window("a", "Container Desktop", "A");
        settings.addWindow(a);
        // A null container is accepted, and the window already in the settings stays unflagged.
        WindowsSettingsLabsHelper.prepareLabContainer(null, settings, DesktopType.LABS);
        assertFalse(WindowConfigurationUtilities.isFlagSet(a, "PREMADE_WINDOW"));
    }
}

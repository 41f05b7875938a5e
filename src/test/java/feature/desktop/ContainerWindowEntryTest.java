/*
 * Checks how Desktops.getContainerEntries groups saved windows that name a container window. Each
 * test registers a container window and its children in one shared WindowsSettings through the
 * window helper. It reads back the single entry and compares its desktop-to-windows,
 * desktop-to-frames and frame-to-window maps. Desktops.applyDesktops must run on the container
 * before the children are added, because the tabs it sets are the keys of the maps under test.
 */
package feature.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import belvalio.InternalFrameConfiguration;
import belvalio.WindowConfiguration;
import belvalio.WindowsSettings;

/** Saved windows that name a container window are grouped, with their frames, by the desktop tab they belong to. */
class ContainerWindowEntryTest {

    /**
     * Every window the helper builds is added here, so the container and its children all sit in
     * the settings that entry() reads.
     */
    private final WindowsSettings settings = new WindowsSettings();
    private final DesktopConfiguration tabA = desktop("A");
    private final DesktopConfiguration tabB = desktop("B");
    /**
     * The container names no container and no desktop of its own, and it is registered in settings
     * like any child.
     */
    private final WindowConfiguration container = window("Main", null, null);

    private static DesktopConfiguration desktop(String name) {
        DesktopConfiguration d = new DesktopConfiguration();
        d.setName(name);
        return d;
    }

    /**
     * The group id is the window name plus "-frame", which is the key a test must use in putChild
     * for a child to be matched with a saved frame.
     */
    private WindowConfiguration window(String name, String containerName, String desktopName) {
        WindowConfiguration w = new WindowConfiguration("Quotes", name);
        w.setWindowName(name);
        w.setContainerName(containerName);
        w.setDesktopName(desktopName);
        w.setWindowGroupId(name + "-frame");
        settings.addWindow(w);
        return w;
    }

    /**
     * Fails the test unless exactly one container entry comes back, so children that name "Other",
     * for which no window is saved, must not add a second entry.
     */
    private ContainerWindowEntry entry() {
        List<ContainerWindowEntry> entries = Desktops.getContainerEntries(settings);
        assertEquals(1, entries.size());
        return entries.get(0);
    }

    @Test
    void childrenGoToTheTabTheyNameElseTheDefault() {
        // Tab A is listed first; the asserts below show it is the tab that takes children whose
        // desktop name is empty or unknown.
        Desktops.applyDesktops(container, List.of(tabA, tabB));
        WindowConfiguration onB = window("onB", "Main", "B");
        WindowConfiguration unnamed = window("unnamed", "Main", "");
        // "Z" matches no tab, so this child lands on tab A after "unnamed", in the order the two
        // were added.
        WindowConfiguration unknown = window("unknown", "Main", "Z");
        window("elsewhere", "Other", "B");
        window("loose", null, "B");
        ContainerWindowEntry entry = entry();
        assertEquals("Main", entry.getName());
        assertEquals(List.of(onB), entry.getWindowsByDesktop().get(tabB));
        assertEquals(List.of(unnamed, unknown), entry.getWindowsByDesktop().get(tabA));
        // Two keys only: the unmatched names "" and "Z" get no map key of their own.
        assertEquals(2, entry.getWindowsByDesktop().size());
    }

    @Test
    void onlyChildrenWithASavedFrameGetAFrameEntry() {
        Desktops.applyDesktops(container, List.of(tabA, tabB));
        // The frame key equals onB's group id ("onB" + "-frame"), which is how the entry pairs the
        // frame with that window.
        InternalFrameConfiguration frame = new InternalFrameConfiguration("onB-frame");
        container.putChild("onB-frame", frame);
        WindowConfiguration onB = window("onB", "Main", "B");
        // Its group id "noFrame-frame" has no saved child, so it is still listed under tab B (size
        // 2) but gets no frame entry.
        window("noFrame", "Main", "B");
        ContainerWindowEntry entry = entry();
        assertEquals(List.of(frame), entry.getFramesByDesktop().get(tabB));
        assertSame(onB, entry.getWindowByFrame().get(frame));
        assertEquals(2, entry.getWindowsByDesktop().get(tabB).size());
    }
}

package feature.desktop;

import belvalio.WindowConfiguration;
import belvalio.desktoptab.DesktopTabConfiguration;

/**
 * Keeps each frame of a closing tab with the tab's closed-tab entry, so reopening the tab puts the
 * frames back; the selected frame becomes the entry's main window.
 */
final class ClosedTabSaveAction implements FrameAction {
    final DesktopPane pane;
    final String name;
    final DesktopTabConfiguration entry;

    ClosedTabSaveAction(DesktopPane pane, String name, DesktopTabConfiguration entry) {
        this.pane = pane;
        this.name = name;
        this.entry = entry;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setTabName(name);
        WindowConfiguration window = frame.toConfiguration();
        entry.getWindowsSettings().addWindow(window);
        if (frame.isSelected()) {
            entry.setMainWindowId(window.getKey());
        }
    }
}

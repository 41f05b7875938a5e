package feature.tabs;

import java.util.ArrayList;
import java.util.List;

import belvalio.WindowConfiguration;

import feature.desktop.DesktopFrame;
import feature.desktop.DockableWindow;
import feature.group.GroupFrame;

/**
 * The saved configurations of the windows of a desktop tab.
 */
public final class TabConfigurations {

    private TabConfigurations() {
    }

    /**
     * The configurations of the windows in the frames, brought up to date with the windows first,
     * in frame order. Windows that keep no configuration are left out.
     */
    public static List<WindowConfiguration> collect(List<DesktopFrame> frames) {
        List<WindowConfiguration> result = new ArrayList<>();
        for (DesktopFrame frame : frames) {
            DockableWindow window = frame.getDockable();
            if (window instanceof GroupFrame) {
                GroupFrame groupFrame = (GroupFrame) window;
                if (!groupFrame.destroyed()) {
                    groupFrame.scrapeSettings();
                    result.add(groupFrame.getSettings());
                }
            }
        }
        return result;
    }
}

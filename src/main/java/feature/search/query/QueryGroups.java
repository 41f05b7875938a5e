package feature.search.query;

import java.awt.Window;

import belvalio.WindowGroup;
import feature.group.GroupFrame;

/** The window group a search is run for. */
public final class QueryGroups {
    private QueryGroups() {
    }

    /** The group of the group window the window is or sits in; null for none. */
    public static WindowGroup groupOf(Window window) {
        final GroupFrame frame = window == null ? null : WindowGroup.getGroupFrame(window);
        return frame == null ? null : frame.getWindowGroup();
    }
}

package feature.blotter;

import feature.blotter.BlotterWindowTracker.BlotterWindowType;

/**
 * Resolves the name under which the column layout of a blotter window is kept. Layout names are
 * unique across window kinds, so a window's own layout name is used as is; the ticket details
 * window has a single shared layout.
 */
public final class BlotterLayoutNames {

    /** The one layout of the ticket details window. */
    public static final String TICKET_DETAILS_LAYOUT = "TICKET_DETAILS_LAYOUT";

    private BlotterLayoutNames() {
    }

    /**
     * The layout name for the window's layout name of that kind: the shared ticket details layout
     * for that kind, the trimmed name otherwise, and an empty string (the default layout) for a
     * blank name.
     */
    public static String nameFor(String layoutName, BlotterWindowType type) {
        if (type == BlotterWindowType.TICKET_DETAILS) {
            return TICKET_DETAILS_LAYOUT;
        }
        return layoutName == null ? "" : layoutName.trim();
    }

    /** Same as nameFor: the layout name of the window of that kind. */
    public static String forWindow(String windowName, BlotterWindowType type) {
        return nameFor(windowName, type);
    }

    /** Whether the layout name stands for the default layout (no name of its own). */
    public static boolean isStandard(String layoutName) {
        return layoutName == null || layoutName.trim().isEmpty();
    }
}

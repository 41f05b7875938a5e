package veldaren.wintab;

import belvalio.WindowGroup;

/**
 * A window that belongs to a link group.
 */
public interface GroupedWindow {

    /** The window's link group; GROUP_NONE when it is linked to none. */
    WindowGroup getWindowGroup();
}

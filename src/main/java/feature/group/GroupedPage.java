package feature.group;

import belvalio.WindowGroup;

/**
 * A page (a desktop or a window's content) that belongs to a window group.
 */
public interface GroupedPage {

    /** The group of the page; GROUP_NONE when it follows none. */
    WindowGroup getGroup();
}

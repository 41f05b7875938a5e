package feature.group;

import belvalio.WindowGroup;

/**
 * Something that belongs to a window group: a frame or container whose group decides which
 * windows follow the same contract. Views ask their container for it to find their own group.
 */
public interface WindowGroupHolder {

    /**
     * Returns the window group this holder belongs to.
     *
     * @return the group, {@link WindowGroup#GROUP_NONE} when the holder is in no group
     */
    WindowGroup getWindowGroup();
}

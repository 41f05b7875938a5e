package feature.group;

import java.awt.event.WindowStateListener;

import belvalio.WindowGroup;

/**
 * A frame whose state follows its window group: it is minimized and restored with the other
 * windows of the group and shows whether it shares its group with another window.
 */
public interface PortfolioObserver extends GroupedPage {

    /** The group the window belongs to; GROUP_NONE when it follows none. */
    WindowGroup getWindowGroup();

    /** The page's group is the window's group. */
    @Override
    default WindowGroup getGroup() {
        return getWindowGroup();
    }

    /** The frame's state, as Frame.getExtendedState(). */
    int getExtendedState();

    /** Whether the window was minimized together with its group. */
    boolean isGroupMinimized();

    void setGroupMinimized(boolean minimized);

    /** Set when at least one other window shares the window's group. */
    void setGrouped(boolean grouped);

    /** Adds a listener told when the window moves to another group. */
    void addGroupListener(CellValueCalculator listener);

    void removeGroupListener(CellValueCalculator listener);

    void addWindowStateListener(WindowStateListener listener);

    void removeWindowStateListener(WindowStateListener listener);
}

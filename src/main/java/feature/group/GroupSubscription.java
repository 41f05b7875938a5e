package feature.group;

import java.awt.Window;

import javax.swing.SwingUtilities;

import belvalio.WindowGroup;

import jclient.Contract2;

import trader.common.tag.Tag;

/**
 * A window that follows the contract of its window group. It is told of the group's contract
 * only when it accepts that contract.
 */
public interface GroupSubscription extends GroupListener {

    /** Whether the window can show the contract. */
    boolean accept(Contract2 contract);

    /** The window that shows the group's contract. */
    Window destinationWindow();

    /** Tooltip of the window's group button; the window's own name by default. */
    default Tag groupButtonTooltip() {
        Window window = destinationWindow();
        return window instanceof GroupFrame ? ((GroupFrame) window).getTitleTag() : null;
    }

    /** The group of the destination window, or of the group frame that holds it. */
    @Override
    default WindowGroup getWindowGroup() {
        Window window = destinationWindow();
        if (window instanceof GroupFrame) {
            return ((GroupFrame) window).getWindowGroup();
        }
        GroupFrame frame = window == null ? null
            : (GroupFrame) SwingUtilities.getAncestorOfClass(GroupFrame.class, window);
        return frame != null ? frame.getWindowGroup() : WindowGroup.GROUP_NONE;
    }
}

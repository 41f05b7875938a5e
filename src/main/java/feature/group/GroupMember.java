package feature.group;

import java.awt.Window;

import belvalio.WindowGroup;

/**
 * One registered listener of a window group, with the window it serves.
 */
public class GroupMember {
    private final GroupListener listener;
    private final WindowGroup group;

    public GroupMember(GroupListener listener, WindowGroup group) {
        this.listener = listener;
        this.group = group;
    }

    public GroupListener getListener() {
        return listener;
    }

    public WindowGroup getGroup() {
        return group;
    }

    /** The window of a subscription; for a plain listener, the listener itself where it is one. */
    public Window getWindow() {
        if (listener instanceof GroupSubscription) {
            return ((GroupSubscription) listener).destinationWindow();
        }
        return listener instanceof Window ? (Window) listener : null;
    }

    @Override
    public String toString() {
        return "GroupMember[" + group + " " + listener + "]";
    }
}

package feature.welcome;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import twslaunch.jclient.IToFrontAsGroupWindow;

/**
 * State of the session's start: whether the user is new, which windows come to the front
 * together, and whether activating one of them brings the others along.
 */
public final class WelcomeState {
    private static final WelcomeState INSTANCE = new WelcomeState();
    private static volatile boolean newUser;

    private final List<IToFrontAsGroupWindow> groupWindows = new CopyOnWriteArrayList<>();
    private volatile boolean groupToFront = true;

    private WelcomeState() {
    }

    public static WelcomeState getInstance() {
        return INSTANCE;
    }

    /** Whether this is the user's first session, as the login reported it. */
    public static boolean isNewUser() {
        return newUser;
    }

    public static void setNewUser(boolean value) {
        newUser = value;
    }

    /** Whether the welcome flow of a first session is running: the login reported a new user. */
    public boolean isActive() {
        return newUser;
    }

    /** Whether activating one of the group windows brings the others to the front too. */
    public boolean isGroupToFront() {
        return groupToFront;
    }

    public void setGroupToFront(boolean groupToFront) {
        this.groupToFront = groupToFront;
    }

    /** Adds a window that comes to the front with the others. */
    public void addGroupWindow(IToFrontAsGroupWindow window) {
        if (window != null && !groupWindows.contains(window)) {
            groupWindows.add(window);
        }
    }

    public void removeGroupWindow(IToFrontAsGroupWindow window) {
        groupWindows.remove(window);
    }

    /** The windows that come to the front together, in the order they were added. */
    public List<IToFrontAsGroupWindow> getGroupWindows() {
        return new ArrayList<>(groupWindows);
    }
}

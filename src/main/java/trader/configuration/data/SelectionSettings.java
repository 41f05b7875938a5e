package trader.configuration.data;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether a window follows the selections made in its window group; the listeners attached hear
 * when that changes.
 */
public class SelectionSettings {

    /** Told when the window starts or stops following the group's selections. */
    public interface Listener {
        void onSelectionSettingChanged(boolean followsGroup);
    }

    private final transient List<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean followsGroup = true;

    public boolean isFollowsGroup() {
        return followsGroup;
    }

    public void setFollowsGroup(boolean followsGroup) {
        if (this.followsGroup != followsGroup) {
            this.followsGroup = followsGroup;
            for (Listener l : listeners) {
                l.onSelectionSettingChanged(followsGroup);
            }
        }
    }

    /** Adds the listener once; it is told of the current setting at once. */
    public void attach(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            listener.onSelectionSettingChanged(followsGroup);
        }
    }

    public void detach(Listener listener) {
        listeners.remove(listener);
    }
}

package feature.selector;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The features the user has switched on. Locked settings (set by an administrator) keep their
 * selection; every change is told to the listeners.
 */
public class FeatureSettings {
    private final Set<SelectorCategory> selected = EnumSet.noneOf(SelectorCategory.class);
    private final List<SelectorListener> listeners = new CopyOnWriteArrayList<>();
    private volatile boolean locked;

    /** Whether portfolio panels show their last-update label and refresh buttons. */
    private volatile boolean refreshControlsEnabled = true;

    public boolean isRefreshControlsEnabled() {
        return refreshControlsEnabled;
    }

    public void setRefreshControlsEnabled(boolean enabled) {
        this.refreshControlsEnabled = enabled;
    }

    /** The capability bits the server granted the session; none until setCapabilities. */
    private volatile long capabilities;

    public long getCapabilities() {
        return capabilities;
    }

    /** Takes the capability bits the server sent for the session. */
    public void setCapabilities(long capabilities) {
        this.capabilities = capabilities;
    }

    /** Whether the server granted the capability bit. */
    public boolean isCapabilityEnabled(long bit) {
        return (capabilities & bit) != 0;
    }

    public boolean isCapability128Enabled() {
        return isCapabilityEnabled(128L);
    }

    public boolean isCapability256Enabled() {
        return isCapabilityEnabled(256L);
    }

    public boolean isCapability512Enabled() {
        return isCapabilityEnabled(512L);
    }

    public boolean isCapability1024Enabled() {
        return isCapabilityEnabled(1024L);
    }

    public boolean isCapability16384Enabled() {
        return isCapabilityEnabled(16384L);
    }

    public boolean isCapability524288Enabled() {
        return isCapabilityEnabled(524288L);
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public synchronized boolean isSelected(SelectorCategory category) {
        return selected.contains(category);
    }

    /** Whether the feature, menu entry or column is switched on: a selected category is it or has its key; one without a kind is always on. */
    public synchronized boolean isEnabled(SelectorKind kind) {
        if (kind == null) {
            return true;
        }
        for (SelectorCategory category : selected) {
            if (category == kind || (kind != null && java.util.Objects.equals(category.getKey(), kind.getKey()))) {
                return true;
            }
        }
        return false;
    }

    /** Switches the feature; locked settings and unchanged values are left alone. */
    public void setSelected(SelectorCategory category, boolean on) {
        synchronized (this) {
            if (locked || selected.contains(category) == on) {
                return;
            }
            if (on) {
                selected.add(category);
            } else {
                selected.remove(category);
            }
        }
        SelectorEvent event = new SelectorEvent(this, category, on);
        for (SelectorListener listener : listeners) {
            listener.onSelected(event);
        }
    }

    /** The same as setSelected. */
    public void set(SelectorCategory category, boolean on) {
        setSelected(category, on);
    }

    public void addListener(SelectorListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SelectorListener listener) {
        listeners.remove(listener);
    }
}

package feature.font.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Font options a {@link FontPanelHost} keeps for itself: whether its own font is used and whether
 * the extra option is on. Listeners hear each change so the host can save and apply it.
 */
public class FontPanelSettings {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private boolean enabled;
    private boolean extraEnabled;

    public FontPanelSettings() {
    }

    public FontPanelSettings(boolean enabled, boolean extraEnabled) {
        this.enabled = enabled;
        this.extraEnabled = extraEnabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean value) {
        boolean old = enabled;
        enabled = value;
        changes.firePropertyChange("enabled", old, value);
    }

    public boolean isExtraEnabled() {
        return extraEnabled;
    }

    public void setExtraEnabled(boolean value) {
        boolean old = extraEnabled;
        extraEnabled = value;
        changes.firePropertyChange("extraEnabled", old, value);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }
}

package trader.common.factory;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import belvalio.Settings;

/**
 * The factory's workspace: the name of the workspace in use, followed from the settings'
 * "workspace" changes once attached to them.
 */
public class AwayConnectionListener implements PropertyChangeListener {
    private volatile String workspace = "";

    /** Follows the workspace switches announced by the settings. */
    public void attach(Settings settings) {
        settings.addPropertyChangeListener(this);
    }

    public void detach(Settings settings) {
        settings.removePropertyChangeListener(this);
    }

    public String getWorkspace() {
        return workspace;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("workspace".equals(evt.getPropertyName())) {
            workspace = evt.getNewValue() == null ? "" : evt.getNewValue().toString();
        }
    }
}

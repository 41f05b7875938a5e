package scanner.permission;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A permission of the scanner, by its feature id: whether the user's subscriptions grant it, and
 * the user's choice about it while it is not granted. Changes of either fire property changes
 * named {@link #GRANTED} and {@link #STATE}.
 */
public class Permission implements PermissionSetting
{
    public static final String GRANTED = "granted";
    public static final String STATE = "state";

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final String featureId;
    private volatile boolean granted;
    private volatile boolean state;

    public Permission(String featureId, boolean granted)
    {
        this.featureId = featureId;
        this.granted = granted;
    }

    /** The id of the feature the permission is for. */
    public String getFeatureId()
    {
        return featureId;
    }

    /** True when the user's subscriptions grant the permission. */
    public boolean isGranted()
    {
        return granted;
    }

    /** Updates the grant, as the server reports it. */
    public void setGranted(boolean granted)
    {
        boolean old = this.granted;
        this.granted = granted;
        support.firePropertyChange(GRANTED, old, granted);
    }

    @Override
    public boolean getState()
    {
        return state;
    }

    @Override
    public void setState(boolean state)
    {
        boolean old = this.state;
        this.state = state;
        support.firePropertyChange(STATE, old, state);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener)
    {
        support.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener)
    {
        support.removePropertyChangeListener(listener);
    }

    @Override
    public String toString()
    {
        return featureId + (granted ? " granted" : " not granted");
    }
}

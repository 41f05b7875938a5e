package feature.mdbuttons;

import jclient.record.IAccessLevelListener;

/** A component that shows items of market data and redraws them when the server changes their access level. */
public interface AccessLevelAware<T>
{
    void onAccessLevelChanged(T item, IAccessLevelListener.Action action);
}

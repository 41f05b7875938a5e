package jclient;

import belvalio.OrderDefaultSet;

/**
 * The order default sets of the user: the active one fills in new tickets. Until one is chosen
 * the user settings' set is active.
 */
public class DefaultsManager {
    private final ClientContext session;
    private volatile OrderDefaultSet active;

    public DefaultsManager( ClientContext session) {
        this.session = session;
    }

    /** The set new tickets take their defaults from; null when the user has none. */
    public OrderDefaultSet getActive() {
        OrderDefaultSet set = active;
        if ( set != null) {
            return set;
        }
        UserSettings user = session.getUserSettings();
        return user == null ? null : user.getOrderDefaultSet();
    }

    public void setActive( OrderDefaultSet set) {
        this.active = set;
    }
}

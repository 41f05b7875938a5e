package twslaunch.jconnection;

import jclient.ClientContext;

/**
 * Follows the account the session logs in to: it reads the session's client context once there is
 * one.
 */
public interface AccountChangeListener {

    /** The client context of the session; null before it is initialized. */
    ClientContext getClientContext();
}

package jconnection.service;

import twslaunch.jconnection.ConnectedEvent;
import twslaunch.jconnection.ConnectionFailedEvent;

/**
 * Walks through the sockets a service can be reached at: which one to try now, which next, and
 * when all have been tried. Connection results tell it which hosts work.
 */
public interface ServiceTracker
{
    /** Whether every socket of every candidate site has been tried. */
    boolean isExhausted();

    /** Whether the site is the one the current socket belongs to. */
    boolean isCurrentSite(ServiceSite site);

    /** Whether the site may still have a socket to try. */
    boolean hasAvailableSocket(ServiceSite site);

    /** The socket to try now, picking one when none was chosen yet. */
    ServiceSocket getCurrentSocket();

    /** Moves on to the next socket and returns it; null when none is left. */
    ServiceSocket nextSocket();

    /** Forgets the sockets tried, so the walk starts over. */
    void reset();

    /** A connection attempt failed. */
    void onError(ConnectionFailedEvent error);

    /** A connection was made. */
    void onConnected(ConnectedEvent event);
}

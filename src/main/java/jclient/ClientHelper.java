package jclient;

/** Gives a ticket the session it trades in. */
public interface ClientHelper {

    /** The session of the ticket. */
    ClientContext getClientContext();
}

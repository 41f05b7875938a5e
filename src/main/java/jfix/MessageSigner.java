package jfix;

/**
 * Signs the messages of one session: each signature depends on the messages signed before it
 * since the last reset.
 */
public interface MessageSigner {

    /** Starts a new chain of signatures, as at the logon of a session. */
    void reset();

    /** The signature of the message, following the messages signed before it. */
    long sign(byte[] message);
}

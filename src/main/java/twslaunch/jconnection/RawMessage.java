package twslaunch.jconnection;

/**
 * A message as read from the connection: the session it came in on and its body text.
 */
public interface RawMessage {

    int getSessionId();

    /** The message text, fields separated by char 1. */
    String getBody();

    /** The bytes as read, or null when the message was built from text. */
    byte[] getRawBytes();
}

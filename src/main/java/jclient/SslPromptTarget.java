package jclient;

/**
 * What a prompt asking for an SSL connection reports back to the connection it is about: the
 * user either reconnects using SSL or leaves the connection down.
 */
public interface SslPromptTarget {

    /** The connection the prompt is about, as shown to the user. */
    String getDescription();

    /** The user chose SSL: the connection switches to SSL and connects again. */
    void onUseSsl();

    /** The user declined; the connection stays down. */
    void onDecline();
}

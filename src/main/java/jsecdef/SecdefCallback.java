package jsecdef;

/**
 * Receives the reply to a security definition request, or the reason it failed.
 */
public interface SecdefCallback {

    /** Name of the request protocol, for logs. */
    String getProtocolName();

    void process(SecdefResponse response);

    void onFailure(String reason);
}

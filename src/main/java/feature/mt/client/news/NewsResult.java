package feature.mt.client.news;

import java.util.Properties;

/**
 * The result of a news request: it takes the server's reply and holds the values read from it.
 */
public interface NewsResult {

    /** The values of the reply. */
    Properties getProperties();

    /** Reads a reply: its HTTP-style response code and its body. */
    void handleResponse(String responseCode, byte[] data);
}

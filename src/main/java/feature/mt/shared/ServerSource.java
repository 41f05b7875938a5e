package feature.mt.shared;

import java.util.Properties;

/**
 * A source of content on a shared data server: its name, the address it is served from and the
 * authorisation a request for it presents. It travels to the server as properties.
 */
public interface ServerSource {

    String getName();

    UrlFingerprint getUrlProvider();

    void setUrlProvider(UrlFingerprint urlProvider);

    /** The address of the server that serves the source; null for the default one. */
    String getIp();

    void setIp(String ip);

    /** The source as the properties of a request. */
    Properties toProperties();
}

package twslaunch.jclient.login;

/**
 * The login environment: which connection features the server offers.
 */
public interface IJtsContext {

    /** Features of the connection to the server. */
    enum CcpConnectionFeature { ONELOGON }

    boolean isFeatureEnabled( CcpConnectionFeature feature);
}

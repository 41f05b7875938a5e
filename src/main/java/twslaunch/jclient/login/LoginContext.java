package twslaunch.jclient.login;

import java.util.EnumSet;
import java.util.Set;

import twslaunch.autorestart.AutoRestartParams;

/**
 * The login environment of the running session, with the connection features the server
 * announced.
 */
public class LoginContext implements IJtsContext {

    private final Set<CcpConnectionFeature> features = EnumSet.noneOf( CcpConnectionFeature.class);
    private volatile LoginConfig options = new LoginConfig( "", "");
    private volatile AutoRestartParams autoRestartParams;

    /** How the session logged in. */
    public LoginConfig getOptions() {
        return options;
    }

    public void setOptions( LoginConfig options) {
        this.options = options != null ? options : new LoginConfig( "", "");
    }

    /** The restart settings the session started with, or null when it was not restarted. */
    public AutoRestartParams getAutoRestartParams() {
        return autoRestartParams;
    }

    public void setAutoRestartParams( AutoRestartParams params) {
        this.autoRestartParams = params;
    }

    @Override
    public synchronized boolean isFeatureEnabled( CcpConnectionFeature feature) {
        return features.contains( feature);
    }

    public synchronized void setFeatureEnabled( CcpConnectionFeature feature, boolean on) {
        if ( on) {
            features.add( feature);
        } else {
            features.remove( feature);
        }
    }
}

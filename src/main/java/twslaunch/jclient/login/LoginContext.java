package twslaunch.jclient.login;

import java.util.EnumSet;
import java.util.Set;

/**
 * The login environment of the running session, with the connection features the server
 * announced.
 */
public class LoginContext implements IJtsContext {

    private final Set<CcpConnectionFeature> features = EnumSet.noneOf( CcpConnectionFeature.class);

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

package jclient;

import feature.clientqueryengine.SessionActionListener;
import feature.ssoserver.SsoAction;
import feature.ssoserver.SsoService;

/**
 * Asks the server for the single sign-on token of an action and hands it to the listener.
 */
public class SsoManager {

    private static final org.apache.logging.log4j.Logger LOG = org.apache.logging.log4j.LogManager.getLogger(SsoManager.class);

    /**
     * Asks for the action's token; the callback gets the token properties with onAction, or
     * onReset(null) when no token can be had (not connected, or the server refused).
     */
    public void request(SsoAction action, SessionActionListener callback) {
        SsoService service = SsoService.current();
        if (action == null || service == null) {
            if (callback != null) {
                callback.onReset(null);
            }
            return;
        }
        service.request(action.getAction(), null, action.getArgs()).whenComplete((properties, error) -> {
            if (callback == null) {
                return;
            }
            if (error != null || properties == null) {
                LOG.warn("No sign-on token for {}", action.getAction(), error);
                callback.onReset(null);
            } else {
                callback.onAction(properties);
            }
        });
    }
}

package jclient;

import feature.ssoserver.SsoAction;
import feature.ssoserver.SsoCallback;
import feature.ssoserver.SsoService;

/** The session's single sign-on client: its connection asks the server for the tickets of actions. */
public class SsoClient {

    /** The sign-on exchange over the session's current server connection. */
    public Channel connection() {
        return new Channel(SsoService.current());
    }

    /** Sends sign-on actions over one server connection; without one every action is refused. */
    public static final class Channel {
        private final SsoService service;

        Channel(SsoService service) {
            this.service = service;
        }

        /** Asks for the action's ticket; the callback hears its properties, or null and the reason. */
        public void send(SsoAction action, SsoCallback callback) {
            if (service == null) {
                callback.onSsoResult(null, "No server connection");
                return;
            }
            action.request().whenComplete((properties, error) ->
                    callback.onSsoResult(error == null ? properties : null, error == null ? null : error.getMessage()));
        }
    }
}

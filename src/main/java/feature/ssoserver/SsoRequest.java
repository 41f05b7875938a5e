package feature.ssoserver;

import jfix.FixComponent;

/**
 * Asks the server for a single sign-on ticket to a web action: the action, the service that
 * signs the user in and the action's arguments, under a request id the reply carries back.
 */
class SsoRequest extends FixComponent {

    private final String requestId = makeRequestId("sso");
    private final String action;
    private final String service;
    private final String args;

    SsoRequest(String action, String service, String args) {
        this.action = action;
        this.service = service;
        this.args = args;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public void writeFix(StringBuffer out) {
        putField(out, SsoService.TAG_MSG_TYPE, SsoService.SSO_REQUEST);
        putField(out, SsoService.TAG_REQUEST_ID, requestId);
        putField(out, SsoService.TAG_ACTION, action);
        if (service != null) {
            putField(out, SsoService.TAG_SERVICE, service);
        }
        if (args != null && !args.isEmpty()) {
            putField(out, SsoService.TAG_ARGS, args);
        }
    }

    @Override
    public String toString() {
        return "SsoRequest[" + requestId + " " + action + "]";
    }
}

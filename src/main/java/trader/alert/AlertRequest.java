package trader.alert;

import org.json.JSONObject;

import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;
import feature.secdeffarm.json.ResponseReader;

import jfix.ProxyMessage;

import trader.alert.data.Alert;
import trader.alert.data.AlertCondition;

/**
 * Sends an alert to the alert service of the server, to keep or to delete: its id, texts, state
 * and its conditions in the fields of the alert messages. The reply, or the failure, goes to the
 * callback.
 */
class AlertRequest extends JsonRequestMessage {

    /** The alert service of the server. */
    static final int ALERT_SERVICE = 169;

    /** Told how sending an alert ended. */
    interface Callback {
        void onSaved(Alert alert);

        void onFailure(Alert alert, String message);
    }

    /** What the request asks of the service. */
    enum Action { SAVE, DELETE }

    private final Alert alert;
    private final Action action;
    private final Callback callback;

    AlertRequest(Alert alert, Action action, Callback callback) {
        super("AlertRequest");
        this.alert = alert;
        this.action = action;
        this.callback = callback;
    }

    @Override
    public void buildFields(StringBuilder sb) {
        JSONObject body = new JSONObject();
        body.put("action", action.name().toLowerCase());
        body.put("id", alert.getId());
        body.put("title", alert.getTitle() == null ? "" : alert.getTitle());
        body.put("description", alert.getDescription() == null ? "" : alert.getDescription());
        body.put("symbol", alert.getSymbol() == null ? "" : alert.getSymbol());
        body.put("state", alert.getState().name());
        body.put("repeatable", alert.isRepeatable());
        StringBuffer conditions = new StringBuffer();
        for (AlertCondition condition : alert.getConditions()) {
            condition.appendTo(conditions, true);
        }
        body.put("conditions", conditions.toString());
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, ALERT_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, body.toString());
    }

    @Override
    public JsonResponseHandler createHandler() {
        return new JsonResponseHandler(false) {
            @Override
            public void onMessage(int messageType, ProxyMessage message) {
                if (messageType == REPLY) {
                    callback.onSaved(alert);
                } else {
                    callback.onFailure(alert, new ResponseReader(message, TAG_REPLY_JSON).getErrorMessage());
                }
            }

            @Override
            public void onError(JsonRequestException e) {
                callback.onFailure(alert, e.getMessage());
            }
        };
    }
}

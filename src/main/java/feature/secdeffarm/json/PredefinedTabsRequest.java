package feature.secdeffarm.json;

import org.json.JSONObject;

import jfix.ProxyMessage;

import jutils.async.ResultCallback;

/**
 * Asks the server for the definitions of predefined desktop tabs, as XML: those of one named
 * source, or all of them. The XML, or the failure, goes to the callback.
 */
public class PredefinedTabsRequest extends JsonRequestMessage {
    /** The predefined tabs service of the server. */
    public static final int PREDEFINED_TABS_SERVICE = 166;

    private final String sourceName;
    private final ResultCallback<String> callback;

    public PredefinedTabsRequest(String sourceName, ResultCallback<String> callback) {
        super("PredefinedTabsRequest");
        this.sourceName = sourceName;
        this.callback = callback;
    }

    /** A request for every predefined tab. */
    public PredefinedTabsRequest(ResultCallback<String> callback) {
        this(null, callback);
    }

    public String getSourceName() {
        return sourceName;
    }

    @Override
    public void buildFields(StringBuilder sb) {
        JSONObject body = new JSONObject();
        if (sourceName != null) {
            body.put("source", sourceName);
        }
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, PREDEFINED_TABS_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, body.toString());
    }

    @Override
    public JsonResponseHandler createHandler() {
        return new JsonResponseHandler(false) {
            @Override
            public void onMessage(int messageType, ProxyMessage message) {
                ResponseReader reader = new ResponseReader(message, TAG_REPLY_JSON);
                if (messageType == REPLY) {
                    callback.onSuccess(reader.getJson());
                } else {
                    callback.onFailure(new RequestException(reader.getErrorMessage()));
                }
            }

            @Override
            public void onError(JsonRequestException e) {
                callback.onFailure(e);
            }
        };
    }
}

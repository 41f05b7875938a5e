package feature.secdeffarm.json;

import feature.bot.nlp.BotRequest;

import org.json.JSONException;
import org.json.JSONObject;

import jfix.ProxyMessage;

import jutils.async.Callback;

/**
 * Carries a bot request (language, voice or feedback) to the bot service. The JSON body is built
 * when the request is made, so a request that cannot be written fails there. The service's JSON
 * reply, or the failure, goes to the callback; a request made without one expects no reply.
 */
public class JsonRequest extends JsonRequestMessage {
    /** The bot service of the server; no file gives its number, so the next free one is taken. */
    public static final int BOT_SERVICE = 172;

    private final String body;
    private final Callback<JSONObject> callback;

    public JsonRequest(BotRequest request, Callback<JSONObject> callback) throws JSONException {
        super(request.getClass().getSimpleName());
        this.body = request.toJson().toString();
        this.callback = callback;
    }

    /** A request that gets no reply, such as feedback. */
    public JsonRequest(BotRequest request) throws JSONException {
        this(request, null);
    }

    @Override
    public void buildFields(StringBuilder sb) {
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, BOT_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, body);
    }

    @Override
    public JsonResponseHandler createHandler() {
        if (callback == null) {
            return null;
        }
        return new JsonResponseHandler(false) {
            @Override
            public void onMessage(int messageType, ProxyMessage message) {
                ResponseReader reader = new ResponseReader(message, TAG_REPLY_JSON);
                if (messageType == REPLY) {
                    callback.onSuccess(new JSONObject(reader.getJson()));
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

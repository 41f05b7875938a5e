package feature.secdeffarm.json;

import java.util.Locale;

import org.json.JSONObject;

import jclient.ClientContext;

/**
 * Asks the server for the automatic help content of the session, in the user's language. The
 * reply, HTML text, goes to the handler the request is sent with.
 */
public class AutoHelpRequest extends JsonRequestMessage {
    /** The help content service of the server. */
    public static final int AUTO_HELP_SERVICE = 167;

    private final ClientContext client;
    private volatile JsonResponseHandler handler;

    private AutoHelpRequest(ClientContext client) {
        super("AutoHelpRequest");
        this.client = client;
    }

    public static AutoHelpRequest create(ClientContext client) {
        return new AutoHelpRequest(client);
    }

    /** Sends the request; the reply goes to the handler. */
    public boolean send(JsonResponseHandler replyHandler) {
        this.handler = replyHandler;
        return RequestDispatcher.get(client).send(this);
    }

    @Override
    public void buildFields(StringBuilder sb) {
        JSONObject body = new JSONObject();
        body.put("language", Locale.getDefault().toLanguageTag());
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, AUTO_HELP_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, body.toString());
    }

    @Override
    public JsonResponseHandler createHandler() {
        return handler;
    }
}

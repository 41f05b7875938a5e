package feature.calendars.connection;

import java.util.function.Consumer;

import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;
import feature.secdeffarm.json.ResponseReader;

import jfix.ProxyMessage;

/**
 * A request to the calendar service of the server: the JSON of a calendar message. The JSON text
 * of each reply goes to the reply consumer; a refusal or a failure to send goes to the error
 * consumer as its text.
 */
class CalendarServiceRequest extends JsonRequestMessage {

    /** The calendar service of the server. */
    static final int CALENDAR_SERVICE = 168;

    private final String json;
    private final boolean persistent;
    private final Consumer<String> onReply;
    private final Consumer<String> onError;

    /** A request answered once. */
    CalendarServiceRequest(String name, String json, Consumer<String> onReply, Consumer<String> onError) {
        this(name, json, false, onReply, onError);
    }

    /** A request whose replies keep coming, while persistent, until it is cancelled. */
    CalendarServiceRequest(String name, String json, boolean persistent, Consumer<String> onReply, Consumer<String> onError) {
        super(name);
        this.json = json;
        this.persistent = persistent;
        this.onReply = onReply;
        this.onError = onError;
    }

    @Override
    public void buildFields(StringBuilder sb) {
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, CALENDAR_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, json);
    }

    @Override
    public JsonResponseHandler createHandler() {
        return new JsonResponseHandler(persistent) {
            @Override
            public void onMessage(int messageType, ProxyMessage message) {
                ResponseReader reader = new ResponseReader(message, TAG_REPLY_JSON);
                if (messageType == REPLY) {
                    onReply.accept(reader.getJson());
                } else {
                    onError.accept(reader.getErrorMessage());
                }
            }

            @Override
            public void onError(JsonRequestException e) {
                onError.accept(e.getMessage());
            }
        };
    }
}

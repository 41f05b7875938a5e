package feature.innutshell;

import feature.fyi.lib.json.JsonEncoder;
import feature.fyi.lib.model.IJSONMessage;
import feature.fyi.lib.model.MessageDispatcher;
import feature.fyi.lib.model.StartSubscriptionMessage;
import feature.secdeffarm.json.JsonRequestException;
import feature.secdeffarm.json.JsonRequestMessage;
import feature.secdeffarm.json.JsonResponseHandler;
import feature.secdeffarm.json.ResponseReader;

import jfix.ProxyMessage;

/**
 * An In-a-Nutshell message as a request of the FYI service: the message carries the request id,
 * and the replies are handed, with that id, to the dispatcher the message was sent with. A message
 * sent without a dispatcher expects no reply.
 */
final class holdingsExpiriesKey extends JsonRequestMessage {

    /** The server service of FYI messages. */
    private static final int FYI_SERVICE = 171;

    private final JsonEncoder message;
    private final MessageDispatcher<String> dispatcher;

    holdingsExpiriesKey(JsonEncoder message, MessageDispatcher<String> dispatcher) {
        super("InNutshellRequest");
        this.message = message;
        this.dispatcher = dispatcher;
    }

    @Override
    public void buildFields(StringBuilder sb) {
        appendField(sb, TAG_MSG_TYPE, REQUEST);
        appendField(sb, TAG_SERVICE, FYI_SERVICE);
        appendField(sb, TAG_REQUEST_ID, getId());
        appendField(sb, TAG_JSON, String.valueOf(message.encode(IJSONMessage.EncodeTypeValue.JSON_ENCODING)));
    }

    @Override
    public JsonResponseHandler createHandler() {
        if (dispatcher == null) {
            return null;
        }
        // A subscription keeps receiving until it is stopped; other requests get one reply.
        return new JsonResponseHandler(message instanceof StartSubscriptionMessage) {
            @Override
            public void onMessage(int messageType, ProxyMessage reply) {
                ResponseReader reader = new ResponseReader(reply, TAG_REPLY_JSON);
                if (messageType == REPLY) {
                    dispatcher.handle(reader.getJson(), getId());
                } else {
                    InNutshellService.getLog().warn("In-a-Nutshell request {} refused: {}", holdingsExpiriesKey.this,
                            reader.getErrorMessage());
                }
            }

            @Override
            public void onError(JsonRequestException e) {
                InNutshellService.getLog().warn("In-a-Nutshell request {} failed: {}", holdingsExpiriesKey.this,
                        e.getMessage());
            }
        };
    }
}

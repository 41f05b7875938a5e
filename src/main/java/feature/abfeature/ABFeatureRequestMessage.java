/*
 * Carries one feature request. writeFields writes four fields in order: two fixed numeric values,
 * the request id, and the request parameters serialized as JSON. createHandler supplies the
 * handler that reads the reply and completes the given future with an ABFeatureResponse or an
 * exception.
 */
package feature.abfeature;

import feature.json.JsonMapper;
import feature.secdeffarm.json.HandledRequestMessage;
import feature.secdeffarm.json.MessageHandler;

import java.util.concurrent.CompletableFuture;

/**
 * describes a message for getting feature state and settings
 */
public class ABFeatureRequestMessage extends HandledRequestMessage {
    /**
     * Name passed to HandledRequestMessage for this message type.
     */
    private static final String MESSAGE_NAME = "ABFeatureRequestMessage";

    private final ABFeatureRequestParams requestParams;
    private final CompletableFuture<ABFeatureResponse> future;

    /**
     * Base constructor.
     *
     * @param requestParams message request params
     * @param future        response future
     */
    public ABFeatureRequestMessage(final ABFeatureRequestParams requestParams, final CompletableFuture<ABFeatureResponse> future) {
        super(MESSAGE_NAME);
        this.requestParams = requestParams;
        this.future = future;
    }

    @Override
    public void writeFields(final StringBuilder stringBuilder) {
        appendField(stringBuilder, 6040, 155);
        appendField(stringBuilder, 8081, 163);
        appendField(stringBuilder, 6556, getRequestId());
        // The JSON uses the JsonField names of ABFeatureRequestParams, so its keys are application
        // and applicationFilters.
        appendField(stringBuilder, 8082, serializeParams());
    }

    @Override
    public MessageHandler createHandler() {
        return new ABFeatureResponseHandler(this, false);
    }

    private String serializeParams() {
        return JsonMapper.toJson(requestParams).toString();
    }

    /**
     * Package-private so ABFeatureResponseHandler can complete it.
     */
    CompletableFuture<ABFeatureResponse> getFuture() {
        return future;
    }
}

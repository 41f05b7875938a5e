/*
 * Turns the replies to one single-reply request into a future. A data reply completes the future
 * with the JSON text. A refusal, timeout, lost connection or failed send completes it
 * exceptionally. The constructor passes false, so the dispatcher drops the request after its first
 * reply and applies its timeout.
 */
package feature.secdeffarm.json;

import java.util.concurrent.CompletableFuture;

import jfix.ProxyMessage;

/**
 * Completes a future with the body of the single reply to a request, or fails it.
 */
public class FutureResponseHandler extends JsonResponseHandler {
    private final CompletableFuture<String> future;

    public FutureResponseHandler(CompletableFuture<String> future) {
        super(false);
        this.future = future;
    }

    @Override
    public void onMessage(int messageType, ProxyMessage message) {
        ResponseReader reader = new ResponseReader(message, JsonRequestMessage.TAG_REPLY_JSON);
        if (messageType == JsonRequestMessage.REPLY) {
            // When the reply has no body field, the future completes with an empty string, not
            // null.
            future.complete(reader.getJson());
        } else {
            future.completeExceptionally(new RequestException(reader.getErrorMessage()));
        }
    }

    @Override
    public void onError(JsonRequestException e) {
        future.completeExceptionally(e);
    }
}

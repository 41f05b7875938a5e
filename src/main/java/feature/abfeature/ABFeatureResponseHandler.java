/*
 * Reads the reply to an ABFeatureRequestMessage and settles that message's future according to
 * serviceId. Service 158 parses the JSON payload, fills an ABFeatureResponse with JsonMapper and
 * completes the future with it. Service 159 fails the future with a RequestException carrying the
 * reader's error message. Any other id goes to onError as an unexpected message. With a null guard
 * each case returns after its own work, while a non-null guard lets a case fall through into the
 * next.
 */
package feature.abfeature;

import feature.json.JsonMapper;
import feature.secdeffarm.json.MessageHandler;
import feature.secdeffarm.json.RequestException;
import feature.secdeffarm.json.ResponseReader;

import jfix.ProxyMessage;

import org.json.JSONObject;

class ABFeatureResponseHandler extends MessageHandler {
    final ABFeatureRequestMessage requestMessage;

    ABFeatureResponseHandler(ABFeatureRequestMessage requestMessage, final boolean autoCancel) {
        super(autoCancel);
        this.requestMessage = requestMessage;
    }

    @Override
    public void onMessage(int serviceId, ProxyMessage proxyMessage) throws Exception {
        ResponseReader wrapper = new ResponseReader(proxyMessage, 96);
        String[] guard = ABFeatureManager.getGuard();
        switch (serviceId) {
            case 158: { // feature response
                // The JSON is parsed before the null-future check, so a malformed payload throws
                // out of onMessage even when no future waits for the result.
                final JSONObject record = new JSONObject(wrapper.getJson());
                if (requestMessage.getFuture() == null) {
                    return;
                }
                final ABFeatureResponse abFeatureResponse = new ABFeatureResponse();
                JsonMapper.fill(record, abFeatureResponse);
                // Once the future is completed, the completeExceptionally calls reached in the
                // fall-through cases leave this result unchanged.
                requestMessage.getFuture().complete(abFeatureResponse);
                if (guard == null) {
                    return;
                }
                // falls through
            }
            case 159: { // error response
                if (guard == null && requestMessage.getFuture() == null) {
                    return;
                }
                requestMessage.getFuture().completeExceptionally(new RequestException(wrapper.getErrorMessage()));
                if (guard == null) {
                    return;
                }
                // falls through
            }
            default: {
                onError(new RequestException("Unexpected message type"));
            }
        }

    }

    @Override
    public void onError(final RequestException acknowledgeMessage) {
        // With a null guard, a request without a future is skipped; otherwise the future is failed
        // with the given exception.
        if (ABFeatureManager.getGuard() == null && requestMessage.getFuture() == null) {
            return;
        }
        requestMessage.getFuture().completeExceptionally(acknowledgeMessage);
    }
}

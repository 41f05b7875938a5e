/*
 * Funnels every request failure into the RequestException overload that subclasses implement.
 */
package feature.secdeffarm.json;

/**
 * A response handler whose failures arrive as RequestException.
 */
public abstract class MessageHandler extends JsonResponseHandler {

    protected MessageHandler(boolean persistent) {
        super(persistent);
    }

    public abstract void onError(RequestException e);

    @Override
    public final void onError(JsonRequestException e) {
        // A RequestException, such as a timeout, passes through unchanged; any other failure is
        // wrapped with the same text and kept as the cause.
        onError(e instanceof RequestException ? (RequestException) e : new RequestException(e.getMessage(), e));
    }
}

package feature.rest.caplossharvest.request;

import java.util.Optional;

public class TaxHrvRequestHolder {

    private final TaxHrvRequest request;
    private boolean confirmed;
    private long timestamp;
    private volatile boolean cancelled;

    public TaxHrvRequest getRequest() {
        return request;
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void markConfirmed() {
        this.confirmed = true;
    }

    /** Whether the request was cancelled; a cancelled request's reply is not to be applied. */
    public boolean isCancelled() {
        return cancelled;
    }

    /** Cancels the request: its reply, when it comes, is dropped. */
    public void cancel() {
        this.cancelled = true;
    }

    public TaxHrvRequestHolder(TaxHrvRequest r) {
        request = r;
    }

    public Optional<String> serializeRequest() {
        // Each call overwrites the timestamp with the current time, so it records the latest
        // serialization rather than construction.
        timestamp = System.currentTimeMillis();
        return Optional.of(request.toJson());
    }

}

package ixnorel;

/**
 * Identifies one request of an API client: the client's id and the id the client gave the
 * request. Two keys are equal when both ids are.
 */
public final class eventDescriptionFieldKey {
    private final int clientId;
    private final int requestId;

    public eventDescriptionFieldKey(int clientId, int requestId) {
        this.clientId = clientId;
        this.requestId = requestId;
    }

    public int getClientId() {
        return clientId;
    }

    public int getRequestId() {
        return requestId;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof eventDescriptionFieldKey)) {
            return false;
        }
        eventDescriptionFieldKey that = (eventDescriptionFieldKey) other;
        return clientId == that.clientId && requestId == that.requestId;
    }

    @Override
    public int hashCode() {
        return 31 * clientId + requestId;
    }

    @Override
    public String toString() {
        return clientId + ":" + requestId;
    }
}

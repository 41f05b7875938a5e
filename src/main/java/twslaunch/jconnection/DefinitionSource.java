package twslaunch.jconnection;

/**
 * Where a service definition or its loss came from: the reason text the server gave and
 * any details that came with it.
 */
public final class DefinitionSource {

    private final String reason;
    private final String details;

    public DefinitionSource(String reason, String details) {
        this.reason = reason == null ? "" : reason;
        this.details = details == null ? "" : details;
    }

    public String getReason() {
        return reason;
    }

    public String getDetails() {
        return details;
    }

    @Override
    public String toString() {
        return details.isEmpty() ? reason : reason + " (" + details + ")";
    }
}

package feature.marketdata.client;

/**
 * A name as the server sends it, made ready for display: valid when it named anything.
 */
public class Converter {

    private final String displayName;

    protected Converter(String displayName) {
        this.displayName = displayName;
    }

    public boolean isValid() {
        return displayName != null && !displayName.isEmpty();
    }

    /** The name to show; null when the name is not valid. */
    public String getDisplayName() {
        return isValid() ? displayName : null;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + displayName + "]";
    }
}

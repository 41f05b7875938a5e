package trader.cm;

/** An entry of a list of values the server offers for a field, e.g. a decision maker. */
public final class PercentLookup {
    /** Stands for a key that no entry has. */
    public static final PercentLookup NONE = new PercentLookup("", "");

    private final String key;
    private final String displayName;

    public PercentLookup(String key, String displayName) {
        this.key = key == null ? "" : key;
        this.displayName = displayName == null ? "" : displayName;
    }

    public String getKey() {
        return key;
    }

    /** The id under which the server knows the entry. */
    public String getId() {
        return key;
    }

    /** The text shown for the entry. */
    public String getDisplayName() {
        return displayName.isEmpty() ? key : displayName;
    }

    @Override
    public String toString() {
        return getDisplayName();
    }
}

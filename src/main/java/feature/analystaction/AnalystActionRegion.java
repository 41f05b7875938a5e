package feature.analystaction;

/**
 * The market whose analyst actions are listed.
 */
public enum AnalystActionRegion {
    US("US", "United States"),
    CA("CA", "Canada"),
    EU("EU", "Europe");

    private final String code;
    private final String displayName;

    AnalystActionRegion(String code, String displayName) {
        this.code = code;
        this.displayName = displayName;
    }

    /** The code the region is requested and saved with. */
    public String getCode() {
        return code;
    }

    @Override
    public String toString() {
        return displayName;
    }
}

package feature.mainwin;

/**
 * Which toolbar a window shows: the full one, the compact one, the one of a predefined layout or
 * the one of a lab layout.
 */
public enum ToolbarType {
    DEFAULT("Toolbar"),
    COMPACT("Compact Toolbar"),
    PREDEFINED("Predefined Toolbar"),
    LAB("Lab Toolbar");

    private final String displayName;

    ToolbarType(String displayName) {
        this.displayName = displayName;
    }

    /** The name the toolbar is shown and saved under. */
    public String getDisplayName() {
        return displayName;
    }

    /** The type saved under the name, or DEFAULT when none matches. */
    public static ToolbarType fromName(String name) {
        for (ToolbarType type : values()) {
            if (type.name().equalsIgnoreCase(name) || type.displayName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return DEFAULT;
    }
}

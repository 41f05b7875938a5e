package feature.mainwin;

/**
 * Which menu bar a window shows: the standard one, the one of a predefined layout or the one of a
 * lab layout.
 */
public enum MenubarType {
    DEFAULT("Menu"),
    PREDEFINED("Predefined Menu"),
    LAB("Lab Menu");

    private final String displayName;

    MenubarType(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /** The type saved under the name, or DEFAULT when none matches. */
    public static MenubarType fromName(String name) {
        for (MenubarType type : values()) {
            if (type.name().equalsIgnoreCase(name) || type.displayName.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return DEFAULT;
    }
}

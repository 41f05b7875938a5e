package feature.desktop;

/**
 * The kinds of desktop window: the main window, the secondary desktops and the windows that lab
 * features open as containers of their own.
 */
public enum DesktopType {
    /** The main trading window. */
    MAIN("Main", true, false),
    /** The order management desktop. */
    AOM("Order Management", false, false),
    /** The integrated trading desktop. */
    INTEGRATED("Integrated", false, false),
    CONTROL_PANEL("Control Panel", false, true),
    /** A desktop built from a predefined layout. */
    PREDEFINED("Predefined", false, false),
    SIDECAR("Sidecar", false, true),
    LABS("Labs", false, true),
    FLOATING("Floating", false, true),
    DETACHED("Detached", false, true),
    /** The performance lab container. */
    k("Performance", false, true),
    /** The portfolio performance lab container. */
    l("Portfolio Performance", false, true),
    /** The option modeler lab container. */
    q("Option Modeler", false, true);

    private final String defaultName;
    private final boolean primary;
    private final boolean standalone;

    DesktopType(String defaultName, boolean primary, boolean standalone) {
        this.defaultName = defaultName;
        this.primary = primary;
        this.standalone = standalone;
    }

    /** True for null and for the main window, the type a desktop has when none is set. */
    public static boolean isDefault(DesktopType type) {
        return type == null || type == MAIN;
    }

    /** The name a new desktop of this type gets. */
    /** The help page of this kind of desktop. */
    public jfix.LinkParser getLinks() {
        return jfix.LinkParser.DEFAULT.forId(name().toLowerCase(java.util.Locale.ROOT));
    }

    /** The tag usage reports name the desktop with, e.g. "MAIN". */
    public String getTag() {
        return name();
    }

    public String getDefaultName() {
        return defaultName;
    }

    public boolean isPrimary() {
        return primary;
    }

    /** Whether desktops of this type come with the client rather than from the user. */
    public boolean isPremade() {
        return this == PREDEFINED || this == MAIN;
    }

    /** A standalone desktop lives in its own window and keeps its own layout. */
    public boolean isStandalone() {
        return standalone;
    }
}

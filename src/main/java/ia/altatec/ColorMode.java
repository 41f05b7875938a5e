package ia.altatec;

/** How the series of an option analysis chart are colored. */
public enum ColorMode {
    /** Colors chosen automatically, one per date of the date selection. */
    AUTOMATIC(false),
    /** One base color, shaded per series. */
    SINGLE(true),
    /** A color picked for each series. */
    DETAILED(true);

    private final boolean dashAllowed;

    ColorMode(boolean dashAllowed) {
        this.dashAllowed = dashAllowed;
    }

    /**
     * True when highlighted series may be told apart by dashes instead of shading. Automatic
     * coloring already distinguishes series by date color, so it keeps solid lines.
     */
    public boolean allowDash() {
        return dashAllowed;
    }
}

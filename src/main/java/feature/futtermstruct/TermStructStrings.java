package feature.futtermstruct;

/**
 * Titles of the futures term structure settings.
 */
public enum TermStructStrings {
    /** Title of the mode choice. */
    MODE_TITLE("Mode"),
    /** The mode showing prices relative to the reference, in percent. */
    MODE_RELATIVE("Relative (%)");

    private final String title;

    TermStructStrings(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}

package trader.common;

/** How a toolbar button is measured: with room for its text below the icon, or the icon alone. */
public enum ButtonMetric {
    WITH_TEXT(true),
    WITHOUT_TEXT(false);

    private final boolean textShown;

    ButtonMetric(boolean textShown) {
        this.textShown = textShown;
    }

    public boolean isTextShown() {
        return textShown;
    }
}

package feature.optionseries;

/**
 * The header of an option series showing its expiry.
 */
interface SeriesHeader {

    /**
     * Shows the expiry text.
     *
     * @param text the expiry, as shown
     * @param isValid false marks the expiry as no longer valid, e.g. expired
     */
    void setExpiryText(String text, boolean isValid);
}

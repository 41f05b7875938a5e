package feature.configure.panels.custom;

/**
 * A web page shown on a news or research settings page: it loads its host's address and takes the
 * font size the user chose.
 */
interface SavedSearchPage {

    /** Loads the page from its host's address. */
    void load();

    /** Tells the page the font size to use. */
    void setFontSize(int size);
}

package feature.configure.data_holders.layout;

import ji18n.Language;

/**
 * Titles of the tabs of the layout settings pages, in the user's language.
 */
public final class LayoutTabTitles {

    /** The tab where the columns of the layout are chosen. */
    public static final String COLUMNS = Language.get("Columns");

    /** The tab where the layout is saved under a name and its targets are set. */
    public static final String SAVE_TARGETS = Language.get("Save_Targets");

    private LayoutTabTitles() {
    }
}

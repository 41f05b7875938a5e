package feature.crossentry;

import trader.extendedentry.AdditionalParametersPopup;

/**
 * The additional parameters popups of cross order entry tables. A cross entry that shows the
 * parameters itself is asked to; otherwise a popup per row opens as in other order tables. The
 * popups and their listeners are kept apart from those of the other tables.
 */
public class CrossEntryPopupFactory extends AdditionalParametersPopup {

    private static CrossEntryPopupFactory instance;

    /** The shared factory, made on first use. */
    public static synchronized CrossEntryPopupFactory getInstance() {
        if (instance == null) {
            instance = new CrossEntryPopupFactory();
        }
        return instance;
    }
}

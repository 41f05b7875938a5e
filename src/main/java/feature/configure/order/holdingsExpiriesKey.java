package feature.configure.order;

import trader.common.tag.Tag;

/**
 * The section panel a price type row belongs to: the row names the section in its warnings, asks
 * whether warnings are shown, and has the section refreshed when the row's unit changes.
 */
interface holdingsExpiriesKey {

    /** Tag of the section, whose title prefixes the row's warnings. */
    Tag getSection();

    /** Whether the section shows field warnings now. */
    boolean isWarningEnabled();

    /** Brings the section's fields and warnings up to date. */
    void refresh();
}

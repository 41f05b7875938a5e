package trader.order.entry;

import trader.common.tag.Tags;

/**
 * Texts of the entries order entry choices share.
 */
public final class EntryLabels {

    /** The entry of a choice that selects nothing. */
    public static final String NONE = Tags.NONE.getText();

    private EntryLabels() {
    }
}

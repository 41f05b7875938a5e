package feature.description;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * An entry of a rendered description: a row, a title, a note or a section. Entries are told the
 * context of the description they are rendered in.
 */
public interface AccountChangeListener extends DescriptionItem {

    /** Marks a blank row between groups of entries. */
    AccountChangeListener SEPARATOR = new AccountChangeListener() {
        @Override
        public Tag getTag() {
            return Tags.NONE;
        }

        @Override
        public void setContext(Object context) {
            // the separator shows nothing, so it keeps no context
        }

        @Override
        public String toString() {
            return "SEPARATOR";
        }
    };

    /** The context of the description the entry is rendered in. */
    void setContext(Object context);
}

package feature.configure.panels.generic;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

/**
 * Columns of the messages table, in display order: the message text, its kind and whether it is
 * shown.
 */
enum MessagesPanel$Columns {
    MESSAGE(Tags.DESCRIPTION),
    KIND(Tags.TYPE),
    ENABLED(Tags.ENABLED);

    private final Tag title;

    MessagesPanel$Columns(Tag title) {
        this.title = title;
    }

    /** The column at the index; null for an index outside the table. */
    static MessagesPanel$Columns getColumn(int index) {
        MessagesPanel$Columns[] all = values();
        return index >= 0 && index < all.length ? all[index] : null;
    }

    /** The title of the column at the index; empty for an index outside the table. */
    static String getTitle(int index) {
        MessagesPanel$Columns column = getColumn(index);
        return column == null ? "" : column.title.getText();
    }
}

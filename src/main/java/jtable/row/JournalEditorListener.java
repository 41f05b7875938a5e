package jtable.row;

import jcolumn.Layout;
import jcolumn.RowStyleProvider;

import jfix.CombinedPositionKey;

/**
 * A row that stands for a combined position and supplies its own texts and styles for the
 * description, underlying and attribute cells.
 */
public interface JournalEditorListener {

    /** The position the row stands for; null when it has none. */
    CombinedPositionKey getPosition();

    void setPosition(CombinedPositionKey position);

    /** Whether the row combines several positions. */
    boolean isCombined();

    /** Whether the row has anything to show. */
    boolean hasContent();

    String getUnderlyingText(Layout layout);

    String getDescriptionText(Layout layout);

    /** The text the row shows for the attribute. */
    String getAttributeText(RowAttribute attribute);

    /** The styles the row uses for the attribute. */
    RowStyleProvider getAttributeStyle(RowAttribute attribute);
}

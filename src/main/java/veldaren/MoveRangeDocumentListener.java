package veldaren;

import javax.swing.event.DocumentListener;

/**
 * Follows the text typed into a combo while its hot list is open, moving the hot-list
 * selection to the entry that matches the text.
 */
interface MoveRangeDocumentListener extends DocumentListener
{
    /** Moves the hot-list selection to the entry matching the current text. */
    void onPopupResults();
}

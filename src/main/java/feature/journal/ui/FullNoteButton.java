package feature.journal.ui;

import veldaren.plaf.buttons.SizedIconButton;

import trader.common.ContextKey;

/**
 * The button on a note card that opens the note in full; sized from the card's note font.
 */
class FullNoteButton extends SizedIconButton {
    FullNoteButton(ShortNotePanel panel, ContextKey icon, ContextKey rolloverIcon) {
        super(icon, rolloverIcon);
        setFont(panel.getNoteFont());
    }
}

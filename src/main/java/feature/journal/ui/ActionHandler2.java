package feature.journal.ui;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Restyles the journal's HTML editor when the user changes the journal font.
 */
class ActionHandler2 implements FontChangeListener {
    final JournalHtmlEditor editor;

    ActionHandler2(JournalHtmlEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onFontChanged(Font font) {
        editor.onFontChanged(font);
    }
}

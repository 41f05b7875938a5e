package feature.journal.ui;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Restyles the journal's HTML editor when the user changes the journal font.
 */
class JournalFontListener implements FontChangeListener {
    final JournalHtmlEditor editor;

    JournalFontListener(JournalHtmlEditor editor) {
        this.editor = editor;
    }

    @Override
    public void onFontChanged(Font font) {
        editor.onFontChanged(font);
    }
}

package scanner;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Applies a new scanner font to the results views of a scanner pane.
 */
class ResultsFontListener implements FontChangeListener {

    private final ScannerResultsPane pane;

    ResultsFontListener(ScannerResultsPane pane) {
        this.pane = pane;
    }

    @Override
    public void onFontChanged(Font font) {
        pane.updateFonts(font);
    }
}

package feature.awaypta;

import java.awt.Font;
import java.awt.FontMetrics;

import jclient.FontChangeListener;

/**
 * Applies a new global font to the table and sizes its rows to the font.
 */
final class FontListener implements FontChangeListener {

    /** Room above and below the text of a row. */
    private static final int ROW_PADDING = 4;

    final AwayPtaWindow window;

    FontListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void onFontChanged(Font font) {
        window.table.setFont(font);
        FontMetrics metrics = window.table.getFontMetrics(font);
        window.table.setRowHeight(metrics.getHeight() + ROW_PADDING);
        window.table.revalidate();
        window.table.repaint();
    }
}

package feature.livetv;

import java.awt.Font;

import javax.swing.SwingUtilities;

import jclient.FontChangeListener;

/**
 * Applies the current fonts to a warning panel when the font settings change.
 */
final class PercentLookup implements FontChangeListener {

    private final LiveTVWarningPanel panel;

    PercentLookup(LiveTVWarningPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFontChanged(Font font) {
        SwingUtilities.invokeLater(() -> LiveTVWarningPanel.applyFonts(panel));
    }
}

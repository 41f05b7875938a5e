package feature.performance.portfolio;

import java.awt.Font;

import jclient.FontListener;

/**
 * Gives the performance window the new font when the user changes it.
 */
class FontChangeListener implements FontListener {
    private final PerformanceWindow window;

    FontChangeListener(PerformanceWindow window) {
        this.window = window;
    }

    @Override
    public void onFontChanged(Font font) {
        PerformanceWindow.applyFontTo(window, font);
    }
}

package feature.optionseries;

import java.awt.Font;

import jclient.FontChangeListener;

/** Redraws the option series panel in the font the user chose. */
class FontChangeHandler implements FontChangeListener {

    private final OptionSeriesTabablePanel panel;

    FontChangeHandler(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void onFontChanged(Font font) {
        panel.applyFont(font);
        panel.refreshPanel();
    }
}

package trader.tab;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Gives a panel tab the new font of the font type it follows.
 */
class TabFontListener implements FontChangeListener {

    private final PanelTab tab;

    TabFontListener(PanelTab tab) {
        this.tab = tab;
    }

    @Override
    public void onFontChanged(Font font) {
        tab.applyFont(font);
    }
}

/*
 * Puts a newly chosen font on the tile's fundamentals panel and redraws it; nothing happens if the
 * tab has no panel yet or the font is null.
 */
package feature.reuters2.fundamentals;

import java.awt.Font;

import jclient.FontChangeListener;

/**
 * Gives the tile's view the fundamentals font when the user changes it.
 */
class FundamentalsFontListener implements FontChangeListener {

    final Reuters2FundamentalsTab tab;

    FundamentalsFontListener(Reuters2FundamentalsTab tab) {
        this.tab = tab;
    }

    @Override
    public void onFontChanged(Font font) {
        FundamentalsPanel panel = tab.getDisplayPanel();
        if (panel == null || font == null) {
            return;
        }
        panel.setFont(font);
        // Reinstalls the look-and-feel delegates of the panel and all its children before the
        // relayout and repaint.
        javax.swing.SwingUtilities.updateComponentTreeUI(panel);
        panel.revalidate();
        panel.repaint();
    }
}

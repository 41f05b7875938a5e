package jalrotor.portfolio;

import java.awt.Font;

import jclient.FontChangeListener;

/** Gives the portfolio table the font the user chose. */
class PortfolioFontListener implements FontChangeListener {
    private final PortfolioTable table;

    PortfolioFontListener(PortfolioTable table) {
        this.table = table;
    }

    @Override
    public void onFontChanged(Font font) {
        if (font != null) {
            table.updateFont(font);
        }
    }
}

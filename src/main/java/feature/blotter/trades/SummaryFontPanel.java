package feature.blotter.trades;

import java.awt.Font;

import javax.swing.JPanel;

/**
 * The panel of a trades summary: a font set on it, as the blotter does when its font changes, is
 * passed on to the summary's labels.
 */
class SummaryFontPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final TradesSummary summary;

    SummaryFontPanel(TradesSummary summary) {
        this.summary = summary;
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        // the look and feel sets a font while the panel is built, before the summary is known
        if (summary != null && font != null) {
            summary.setFont2(font);
        }
    }
}

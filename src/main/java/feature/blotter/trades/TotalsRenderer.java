package feature.blotter.trades;

import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jtable.basic.TextRenderer;

/**
 * The look of the value labels of a trades summary: right aligned, transparent, in the summary's
 * font; configure copies it to each label.
 */
class TotalsRenderer extends TextRenderer {

    private static final long serialVersionUID = 1L;

    private final TradesSummary summary;

    TotalsRenderer(TradesSummary summary) {
        this.summary = summary;
        setHorizontalAlignment(SwingConstants.RIGHT);
        setOpaque(false);
    }

    /** The renderer's own font, else the summary's. */
    @Override
    public Font font() {
        Font own = getFont();
        return own != null ? own : summary.getFont();
    }

    @Override
    public void configure(JLabel label) {
        super.configure(label);
        Font f = font();
        if (f != null) {
            label.setFont(f);
        }
    }
}

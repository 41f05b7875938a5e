/*
 * A centered title label that paints itself only while the owning separator renderer's bid or ask
 * size renderer holds non-empty text.
 */
package feature.tape.columns;

import java.awt.Graphics;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jutils.StringUtils;

class ColumnTitleLabel extends JLabel {
    ColumnTitleLabel(SeparatorRenderer separatorRenderer, String text) {
        super(text, SwingConstants.CENTER);
        this.separatorRenderer = separatorRenderer;
    }

    // Painted only while one of the size renderers shows text.
    @Override
    public void paint(Graphics g) {
        if (this.hasText()) {
            super.paint(g);
        }
    }

    /**
     * This runs on every paint, so it checks whatever text the size renderers hold at that moment.
     */
    private boolean hasText() {
        return StringUtils.isNotEmpty(separatorRenderer.getBidSizeRenderer().getText()) || StringUtils.isNotEmpty(separatorRenderer.getAskSizeRenderer().getText());
    }

    final SeparatorRenderer separatorRenderer;

}

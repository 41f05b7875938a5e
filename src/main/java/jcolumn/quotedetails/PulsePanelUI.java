package jcolumn.quotedetails;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Panel UI that fills the panel with the highlight colour, stronger as the panel's pulse step
 * rises from 0 to 7.
 */
class PulsePanelUI extends BasicPanelUI {

    private static final int MAX_STEP = 7;
    private static final int MAX_ALPHA = 160;

    private final PulsingPanel panel;
    /** The colour of the pulse; null for the panel's highlight colour. */
    private final Color highlight;

    PulsePanelUI(PulsingPanel panel, Color highlight) {
        this.panel = panel;
        this.highlight = highlight;
    }

    @Override
    public void paint(Graphics g, JComponent c) {
        int step = Math.max(0, Math.min(MAX_STEP, PulsingPanel.getStep(panel)));
        if (step == 0) {
            return;
        }
        Color base = highlight != null ? highlight : PulsingPanel.getHighlightColor();
        g.setColor(new Color(base.getRed(), base.getGreen(), base.getBlue(), MAX_ALPHA * step / MAX_STEP));
        g.fillRect(0, 0, c.getWidth(), c.getHeight());
    }
}

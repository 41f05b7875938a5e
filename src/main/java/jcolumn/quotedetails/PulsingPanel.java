/*
 * Panel that moves a counter back and forth by one on each tick and then repaints. Its pulse UI is
 * given this panel and can read the current step through getStep.
 */
package jcolumn.quotedetails;

import java.awt.Color;

import javax.swing.JPanel;

import veldaren.table.sparse.Ticker;

public class PulsingPanel
extends JPanel
implements Ticker {
    private int step = 0;
    /**
     * Always plus or minus one. It flips to -1 when step reaches 7 and back to 1 when step reaches
     * 0, so from 6 one tick gives 7 and the next gives 6.
     */
    private int direction = 1;
    private static final Color HIGHLIGHT_COLOR = new Color(99, 130, 191);
    private static final int CYCLE_LENGTH = 8;

    public PulsingPanel() {
        this.setUI(new PulsePanelUI(this, null));
    }

    // moves the step back and forth between 0 and 7
    @Override
    public void tick() {
        String[] headers = AbstractQuoteDetailsColumn.getHeaders();
        this.step = (this.step + this.direction) % 8;
        int current = this.step;
        if (headers == null) {
            if (current == 7) {
                this.direction = -1;
                if (headers == null) {
                    this.repaint();
                    return;
                }
            }
            if (headers != null) {
                this.repaint();
                return;
            }
            current = this.step;
        }
        if (current == 0) {
            this.direction = 1;
        }
        this.repaint();
    }

    static int getStep(PulsingPanel pulsingPanel) {
        return pulsingPanel.step;
    }

    static Color getHighlightColor() {
        return HIGHLIGHT_COLOR;
    }
}

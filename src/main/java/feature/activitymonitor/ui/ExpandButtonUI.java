package feature.activitymonitor.ui;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Button UI of the expand/collapse buttons: a plus while the button is not selected (collapsed), a
 * minus while it is (expanded), drawn in the button's foreground over the usual button.
 */
public class ExpandButtonUI extends BasicButtonUI {

    /** The button being painted, while paint runs. */
    private AbstractButton currentButton;

    @Override
    public void paint(Graphics g, JComponent c) {
        super.paint(g, c);
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
            g2.setColor(c.isEnabled() ? c.getForeground() : c.getForeground().brighter());
            currentButton = c instanceof AbstractButton ? (AbstractButton) c : null;
            paintSymbol(g2, c.getWidth(), c.getHeight());
        } finally {
            currentButton = null;
            g2.dispose();
        }
    }

    /** True while painting a selected (expanded) button. */
    protected boolean isExpanded() {
        return currentButton != null && currentButton.isSelected();
    }

    /** Paints the minus when expanded, the plus otherwise. */
    protected void paintSymbol(Graphics2D g2, int width, int height) {
        paintHorizontalBar(g2, width, height);
        if (!isExpanded()) {
            paintVerticalBar(g2, width, height);
        }
    }

    /** The vertical stroke of the plus: half the inner height, centred in a 1 pixel margin. */
    protected void paintVerticalBar(Graphics2D g2, int width, int height) {
        int innerWidth = width - 2;
        int innerHeight = height - 2;
        int x = innerWidth / 2 + 1;
        int top = innerHeight / 4 + 1;
        int bottom = top + innerHeight / 2;
        g2.drawLine(x, top, x, bottom - 1);
    }

    /** The horizontal stroke: half the inner width, centred in a 1 pixel margin. */
    protected void paintHorizontalBar(Graphics2D g2, int width, int height) {
        int innerWidth = width - 2;
        int innerHeight = height - 2;
        int y = innerHeight / 2 + 1;
        int left = innerWidth / 4 + 1;
        int right = left + innerWidth / 2;
        g2.drawLine(left, y, right - 1, y);
    }
}

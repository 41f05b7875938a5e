/*
 * Places its content at a chosen vertical position by putting a resizable spacer above it, in a
 * top-to-bottom box at the top of the panel.
 */
package trader.permticket.interactivebidask;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

class SpacerPanel extends JPanel {
    private final JPanel spacer;
    private final Component content;

    public SpacerPanel(Component content) {
        this.content = content;
        this.setLayout(new BorderLayout());
        this.setOpaque(false);
        this.spacer = new JPanel();
        this.spacer.setPreferredSize(new Dimension(1, 1));
        this.spacer.setOpaque(false);
        JPanel column = new JPanel();
        column.setOpaque(false);
        column.setLayout(new BoxLayout(column, 1));
        column.add(this.spacer);
        column.add(content);
        // North keeps the column at its preferred height instead of stretching it to fill the
        // panel.
        this.add(column, "North");
    }

    /**
     * Only heights above 1 are applied, and only when they differ from the current one, so
     * repeated calls with the same centre do no layout work.
     */
    public void adjustSpacerHeight(int center) {
        Dimension size = this.spacer.getPreferredSize();
        // Height that places the content's middle at the given position
        int height = center - this.content.getPreferredSize().height / 2;
        if (height <= 1) {
            return;
        }
        if (height != size.height) {
            size.height = height;
            this.spacer.setPreferredSize(size);
            this.content.revalidate();
            this.content.repaint();
            this.spacer.revalidate();
            this.spacer.repaint();
        }
    }
}

package feature.futureselector;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JButton;

import trader.common.Icons;

/**
 * The flat action button of the selector's title row: a link icon on a filled background, which
 * sends the row's future to its window group.
 */
class RowActionButton extends JButton {

    RowActionButton() {
        super(Icons.LINK.getIcon());
        setMargin(new Insets(1, 4, 1, 4));
        setFocusPainted(false);
        setBorderPainted(false);
        setContentAreaFilled(false);
        setOpaque(false);
    }

    /** Fills the background colour behind the icon, since the look and feel paints no content area. */
    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
        super.paintComponent(g);
    }
}

package veldaren.table;

import java.awt.Graphics;

import javax.swing.JLabel;

/**
 * Thin separator bar drawn in its foreground colour; the route list shows it for the default
 * route entry.
 */
class ComboOrder extends JLabel {

    final RouteListCellRenderer owner;

    ComboOrder(final RouteListCellRenderer owner) {
        this.owner = owner;
    }

    @Override
    protected void paintComponent(final Graphics g) {
        g.setColor(getForeground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}

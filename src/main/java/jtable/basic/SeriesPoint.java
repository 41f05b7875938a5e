package jtable.basic;

import javax.swing.JComboBox;

/**
 * Combo box used only to paint table cells. Like DefaultTableCellRenderer it skips revalidation
 * and repaint requests, which a rubber-stamp component never needs and which would slow painting.
 */
class SeriesPoint extends JComboBox<Object> {

    SeriesPoint() {
        setOpaque(true);
    }

    @Override
    public boolean isOpaque() {
        return true;
    }

    // Rubber-stamp component: revalidate and repaint requests are skipped, as the table paints it
    // (validate stays, so the arrow button is laid out when the cell is painted).
    @Override
    public void revalidate() {
    }

    @Override
    public void repaint(long tm, int x, int y, int width, int height) {
    }

    @Override
    public void repaint(java.awt.Rectangle r) {
    }
}

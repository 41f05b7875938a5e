package jcolumn.quotedetails;

import java.awt.Dimension;

import javax.swing.JPanel;

/**
 * The panel the hot news group draws its headline in; it asks for no more width than the column has.
 */
class HotNewsPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    private final transient HotNewsGroupColumn column;

    HotNewsPanel(HotNewsGroupColumn column) {
        this.column = column;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        int width = column.getPreferredWidth();
        if (width > 0 && size.width > width) {
            size.width = width;
        }
        return size;
    }
}

package veldaren;

import java.awt.Dimension;

import javax.swing.JButton;

/**
 * A text button that is never narrower than the standard dialog button width, so buttons stacked
 * in a column or placed in a row line up.
 */
public class CellUI extends JButton {

    private static final int MIN_WIDTH = 80;

    public CellUI(String text) {
        super(text);
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        if (!isPreferredSizeSet() && size.width < MIN_WIDTH) {
            size = new Dimension(MIN_WIDTH, size.height);
        }
        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        Dimension preferred = getPreferredSize();
        return new Dimension(Integer.MAX_VALUE, preferred.height);
    }
}

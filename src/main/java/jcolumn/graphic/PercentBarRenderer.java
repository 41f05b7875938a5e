package jcolumn.graphic;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;

import jtable.basic.TextRenderer;

import jutils.ColorPalette;

/**
 * Renders a value as a horizontal or vertical bar growing out of the cell centre.
 */
public class PercentBarRenderer extends TextRenderer {

    // PUBLIC INSTANCE
    public static final PercentBarRenderer instance = new PercentBarRenderer();

    // value to be rendered, set via value(double);
    // Double.MAX_VALUE marks "no value", in which case only the background is painted
    private double m_value = Double.MAX_VALUE;

    public void value(double v) {
        m_value = v;
    }

    public double value() {
        return m_value;
    }

    /**
     * The renderer is one shared instance, so the value is reset for every cell; a value set for
     * one cell must not draw a bar in the next.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        m_value = Double.MAX_VALUE; // no bar is painted until a value is set
        return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

    /**
     * Private so that the shared instance is the only one.
     */
    private PercentBarRenderer() {
    }

    @Override
    public void setForeground(Color c) {
        // the sentinel colour is replaced by one derived from the current foreground
        if (c == ColorPalette.SENTINEL) {
            c = ColorPalette.resolve(getForeground());
        }
        super.setForeground(c);
    }

    @Override
    public void paint(Graphics g) {

        int colWidth = getWidth(); 
        fillBackground(g, colWidth, getHeight()); 

        /// if value was not set, paint only the background
        if (m_value == Double.MAX_VALUE) { 
            return;
        }
        // exactly in the middle: no bar
        if (m_value == 0.5) {
            return;
        }

        int x = 0;
        int y = 0;
        int width = colWidth;
        int height = getHeight();

        // The bar runs along the longer side; a square cell gets a vertical bar.
        boolean bHorizontal = (colWidth > height); 

        g.setColor(this.getForeground());

        // 50 - 100: bar grows from the centre to the right (or upwards)
        if (m_value > 0.5) {
            if (m_value <= 1.0) {
                if (bHorizontal) {
                    // Example: width 100, value 0.8 gives x = 50 and width 30, so the bar covers
                    // 50..80.
                    x = (int) (colWidth * 0.5);
                    width = (int) (colWidth * (m_value - 0.5)); 
                } else {
                    // Screen y grows downwards, so the bar ends at the centre and rises above it.
                    // Example: height 40, value 0.75 gives height 10 and y = 10.
                    height = (int) (getHeight() * (m_value - 0.5));
                    y = (int) (getHeight() * 0.5 - height);
                }
            }
        } else if (m_value < 0.5) { 
            // 0 - 50: bar grows from the centre to the left (or downwards)
            if (m_value >= 0.0) {
                if (bHorizontal) {
                    width = (int) (colWidth * (0.5 - m_value)); 
                    x = (int) (colWidth * 0.5 - width);
                } else {
                    // The bar starts at the centre and extends below it. Example: height 40, value
                    // 0.25 gives height 10 and y = 20.
                    height = (int) (getHeight() * (0.5 - m_value)); 
                    y = (int) (getHeight() * 0.5);
                }
            }
        }

        // values outside 0..1 fill the whole cell
        g.fillRect(x, y, width, height);
    }

    /** fills background, before anything else is painted */
    private void fillBackground(Graphics g, int width, int height) {
        g.setColor(getBackground());
        g.fillRect(0, 0, width, height);
    }
}

/*
 * Paints a cell as a vertically shaded bar whose length is proportional to |value| / maxValue.
 * Positive values are green, zero and negative values are red, and the bar can also show a zero
 * line and its value as text. getTableCellRendererComponent resets the per-cell state and reads
 * the active-row and hover state from contribution tables; the value setters then fill in the
 * cell's numbers, and paint reads all of it. Double.MAX_VALUE marks an unset value or maximum. An
 * optional BarModel supplies the bar width and receives bounds updates.
 */
package feature.benchmarker.columns;

import feature.benchmarker.BarModel;
import feature.benchmarker.contribution.BenchmarkerContributionTable;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JTable;

import jtable.basic.TextRenderer;

import veldaren.plaf.ColorTransforms;

import jutils.StringUtils;

public class BenchmarkerBarRenderer extends TextRenderer
{
    /**
     * Shared instance. Because the setters mutate it, any configuration applies to every user.
     */
    public static final BenchmarkerBarRenderer DEFAULT;
    private static final Color colorUpPositive;
    private static final Color colorBottomPositive;
    private static final Color colorUpNegative;
    private static final Color colorBottomNegative;
    private static final int MIN_BAR_WIDTH = 2;
    private BarModel m_model;
    private JTable m_paintingTable;
    /**
     * Double.MAX_VALUE means no value; with null settings, paint then draws only the background.
     */
    private double m_value;
    private double m_maxValue;
    private Color m_zeroLineColor;
    /**
     * The width and both insets start at Integer.MAX_VALUE until the setters below are called.
     */
    private int m_zeroLineWidth;
    private int m_verticalInset;
    private int m_horizontalInset;
    /**
     * True only when the row being rendered is the page's active row.
     */
    private boolean m_paintValueAsText;
    /**
     * Taken from the page's hover state; it selects darker colors in mouseOverColor.
     */
    private boolean m_isMouseOver;
    
    public void value(final double newValue) {
        this.m_value = newValue;
    }
    
    public void maxValue(final double newMaxValue) {
        this.m_maxValue = newMaxValue;
    }
    
    public void zeroLineWidth(final int width) {
        this.m_zeroLineWidth = width;
    }
    
    public void zeroLineColor(final Color color) {
        this.m_zeroLineColor = color;
    }
    
    public void verticalInset(final int inset) {
        this.m_verticalInset = inset;
    }
    
    public void horizontalInset(final int inset) {
        this.m_horizontalInset = inset;
    }
    
    public void uiModel(final BarModel model) {
        this.m_model = model;
    }
    
    public void paintingTable(final JTable table) {
        this.m_paintingTable = table;
    }
    
    public BenchmarkerBarRenderer() {
        this(null);
    }
    
    public BenchmarkerBarRenderer(final BarModel model) {
        this.m_value = Double.MAX_VALUE;
        this.m_maxValue = Double.MAX_VALUE;
        this.m_zeroLineColor = Color.BLACK;
        this.m_zeroLineWidth = Integer.MAX_VALUE;
        this.m_verticalInset = Integer.MAX_VALUE;
        this.m_horizontalInset = Integer.MAX_VALUE;
        this.m_paintValueAsText = false;
        this.m_isMouseOver = false;
        this.m_model = model;
    }
    
    @Override
    public void setBounds(final int x, final int y, final int w, final int h) {
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        super.setBounds(x, y, w, h);
        // With null settings and no model there is nothing to update. Otherwise the bounds are
        // forwarded along with the table last rendered.
        if (beta == null && this.m_model == null) {
            return;
        }
        this.m_model.updateBounds(this.m_paintingTable, x, y, w, h);
    }
    
    @Override
    public Component getTableCellRendererComponent(final JTable table, Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        // The instance is reused for every cell, so the previous cell's state is cleared here.
        // value(...) must be called after this and before paint for a bar to appear.
        this.m_value = Double.MAX_VALUE;
        this.m_isMouseOver = false;
        this.m_paintValueAsText = false;
        this.m_paintingTable = table;
        // comp stays the table itself unless settings are null, in which case the superclass
        // component is returned.
        Component comp = table;
        if (beta == null) {
            if (this.m_paintingTable instanceof BenchmarkerContributionTable) {
                final BenchmarkerContributionTable bcTab = (BenchmarkerContributionTable)table;
                this.m_paintValueAsText = (bcTab.getPage().getActiveRow() == row);
                this.m_isMouseOver = bcTab.getPage().isHovered();
            }
            comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        }
        return comp;
    }
    
    @Override
    public void paint(final Graphics g) {
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        int barWidth;
        // The model's bar width wins when it is set; otherwise the component's own width is used.
        if (beta == null && this.m_model != null && StringUtils.isSet(this.m_model.getBarWidth())) {
            barWidth = this.m_model.getBarWidth();
        } else {
            barWidth = this.getWidth();
        }
        final int usedWidth = barWidth;
        final int h = this.getHeight();
        // The background is filled before the early returns, so cells without a value are still
        // cleared.
        this.fillBackground(g, usedWidth, h);
        if (beta == null) {
            if (this.m_value == Double.MAX_VALUE) {
                return;
            }
            if (this.m_maxValue == Double.MAX_VALUE) {
                return;
            }
        }
        final int left = this.m_horizontalInset;
        final int top = this.m_verticalInset;
        // Insets are taken off both sides, e.g. a width of 100 with inset 4 leaves 92.
        barWidth = usedWidth - left - this.m_horizontalInset;
        final int barHeight = h - top - this.m_verticalInset;
        final boolean hasRoomForZeroLine = StringUtils.isSet(this.m_zeroLineWidth);
        if (beta == null) {
            if (hasRoomForZeroLine) {
                g.setColor(this.m_zeroLineColor);
                // The zero line ends where the bar starts, e.g. inset 4 and line width 1 give x =
                // 3, spanning the full height.
                g.fillRect(this.m_horizontalInset - this.m_zeroLineWidth, 0, this.m_zeroLineWidth, h);
            }
            g.setColor(this.getForeground());
            // Scaled by magnitude, e.g. inner width 92, value -25 and max 100 give 23 px; the sign
            // shows only in the color.
            barWidth = (int)(barWidth * Math.abs(this.m_value) / this.m_maxValue);
            // a visible value always gets at least the minimal bar width
            if (StringUtils.isVisible(this.m_value)) {
                barWidth = Math.max(barWidth, 2);
            }
        }
        // The shading runs from y = top to y = barHeight, from the up color to the bottom color.
        final GradientPaint _up = new GradientPaint(left, top, this.colorUp(this.m_value), left, barHeight, this.colorBottom(this.m_value), false);
        ((Graphics2D)g).setPaint(_up);
        g.fillRect(left, top, barWidth, barHeight);
        if (beta == null) {
            // The value text is drawn only for the active row, in the MosaicUIColors foreground.
            if (this.m_paintValueAsText) {
                g.setColor(ColorTransforms.get("MosaicUIColors.foreground"));
            }
            else {
                return;
            }
        }
        // The baseline sits verticalInset above barHeight, e.g. height 20 with inset 2 gives
        // barHeight 16 and baseline 14.
        g.drawString(StringUtils.toText(this.m_value), 5, barHeight - this.m_verticalInset);
    }
    
    /**
     * Only values strictly above zero get the positive colors; zero is drawn in the negative
     * colors.
     */
    private Color colorUp(final Double barVALUE) {
        return this.mouseOverColor((barVALUE > 0.0) ? BenchmarkerBarRenderer.colorUpPositive : BenchmarkerBarRenderer.colorUpNegative);
    }
    
    private Color colorBottom(final Double barVALUE) {
        return this.mouseOverColor((barVALUE > 0.0) ? BenchmarkerBarRenderer.colorBottomPositive : BenchmarkerBarRenderer.colorBottomNegative);
    }
    
    /**
     * With null settings, a non-hovered page keeps the base color, and on a hovered page only the
     * active row keeps it while other rows darken. With settings present, the color darkens when
     * the page is not hovered.
     */
    private Color mouseOverColor(final Color nonMouseOverColor) {
        final StringUtils[] beta = BenchmarkerSectionBaseColumn.getSettings();
        if (beta == null) {
            if (!this.m_isMouseOver) {
                return nonMouseOverColor;
            }
            return this.m_paintValueAsText ? nonMouseOverColor : nonMouseOverColor.darker();
        }
        return this.m_isMouseOver ? nonMouseOverColor : nonMouseOverColor.darker();
    }
    
    private void fillBackground(final Graphics g, final int w, final int h) {
        g.setColor(this.getBackground());
        g.fillRect(0, 0, w, h);
    }
    
    static {
        DEFAULT = new BenchmarkerBarRenderer();
        colorUpPositive = new Color(14, 165, 50);
        colorBottomPositive = new Color(14, 80, 10);
        colorUpNegative = new Color(165, 10, 10);
        colorBottomNegative = new Color(90, 5, 5);
    }
}

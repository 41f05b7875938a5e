/*
 * Swing cell renderer that draws a value as a coloured bar next to its right-aligned decimal text.
 * The value and shading are set on the renderer before each render call, not taken from the cell
 * value argument. getTableCellRendererComponent supplies the bar's maximum and the painting table,
 * then updateRenderer sets the bar value, colours, insets and text. Because one instance is reused
 * for many cells, a caller that skips setValue shows the previous cell's value.
 */
package feature.benchmarker.columns;

import feature.benchmarker.BarModel;
import feature.benchmarker.comparison.ComparisonTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;

import jclient.ClientContext;

import jtable.basic.TextRenderer;

import veldaren.layout.Flags;
import veldaren.layout.LayoutFlags;
import veldaren.plaf.ColorTransforms;
import veldaren.table.sparse.SparseCellRenderer;

import jutils.ColorPalette;
import jutils.StringUtils;

public class BenchmarkerValueRenderer extends SparseCellRenderer {
    private static final int barWidth = 60;
    private static final int verticalPadding = 3;
    private static final int horizontalPadding = 2;
    private final TextRenderer textRenderer;
    private final BenchmarkerBarRenderer barRenderer;
    private final JPanel valuePanel;
    private final JPanel rootPanel;
    private double value;
    private boolean shaded;

    public void setValue(double value) {
        this.value = value;
    }

    public void setShaded(boolean shaded) {
        this.shaded = shaded;
    }

    public BenchmarkerValueRenderer() {
        super(false);
        this.textRenderer = new TextRenderer();
        this.barRenderer = new BenchmarkerBarRenderer();
        this.valuePanel = new JPanel();
        this.rootPanel = new JPanel(new BorderLayout());
        // Double.MAX_VALUE, the value used across these columns where none is computed, until
        // setValue is called.
        this.value = Double.MAX_VALUE;
        this.shaded = false;
        final LayoutFlags layout = new LayoutFlags(3, 3, 1, 2);
        this.valuePanel.setLayout(layout);
        layout.getRules().setFill(0, 3, 0);
        // Column 0 holds the bar and its 60 matches barWidth. Column 1 holds the text.
        layout.getRules().setColumn(0, 5, 60, 0);
        layout.getRules().setColumn(1, 3, 0, 1);
        this.valuePanel.add(this.barRenderer, new Flags(0, 1, 0, 1, 0, 0));
        this.valuePanel.add(this.textRenderer, new Flags(0, 1, 1, 1, 4, 0));
        // Both panels are non-opaque, so the renderer's own background, set in updateRenderer,
        // shows through.
        this.valuePanel.setOpaque(false);
        this.rootPanel.setOpaque(false);
        this.rootPanel.add(this.valuePanel, "Center");
    }

    public void setModel(final BarModel model) {
        this.barRenderer.uiModel(model);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
        Double maxValue = Double.MAX_VALUE;
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        if (list_ == null) {
            if (table.getModel() instanceof ComparisonTableModel) {
                maxValue = ((ComparisonTableModel)table.getModel()).getMaxValue();
            }
            this.barRenderer.maxValue(maxValue);
            this.barRenderer.paintingTable(table);
            this.updateRenderer();
        }
        return this;
    }

    private void updateRenderer() {
        this.barRenderer.value(this.value);
        final Color background = ColorTransforms.colorOf("MosaicUIColors.background");
        final Color foreground = ColorTransforms.colorOf("MosaicUIColors.foreground");
        this.barRenderer.setOpaque(false);
        final StringUtils[] list_ = BenchmarkerSectionBaseColumn.getSettings();
        this.barRenderer.setBackground(background);
        // The bar colour follows the value's sign as judged by pickColor.
        this.barRenderer.setForeground(this.pickColor(this.value));
        this.barRenderer.verticalInset(3);
        this.barRenderer.horizontalInset(2);
        this.textRenderer.setForeground(foreground);
        this.textRenderer.setBackground(background);
        BenchmarkerValueRenderer benchmarkerValueRenderer = this;
        if (list_ == null) {
            // Shaded cells get a ColorPalette.shade of the text background.
            if (this.shaded) {
                this.textRenderer.setBackground(ColorPalette.shade(this.textRenderer.getBackground(), false));
            }
            this.textRenderer.setHorizontalAlignment(4);
            benchmarkerValueRenderer = this;
        }
        final TextRenderer textRenderer = benchmarkerValueRenderer.textRenderer;
        double number = this.value;
        String s;
        if (list_ == null) {
            // With null settings, a value StringUtils.isPresent rejects is shown as empty text
            // instead of a formatted number.
            if (!StringUtils.isPresent(number)) {
                s = "";
            } else {
                number = this.value;
                s = StringUtils.formatDecimal(number);
            }
        } else {
            s = StringUtils.formatDecimal(number);
        }
        textRenderer.setText(s);
        this.setContent(this.rootPanel);
        this.setBackground(background);
    }

    /**
     * Values that StringUtils.isPositive accepts get the up color; every other value gets the down
     * color.
     */
    private Color pickColor(final double value) {
        return StringUtils.isPositive(value) ? ColorPalette.UP : ColorPalette.DOWN;
    }
}

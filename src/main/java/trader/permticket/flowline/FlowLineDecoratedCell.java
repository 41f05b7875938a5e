/*
 * A transparent panel, used as a flow-line table cell, that paints its own vertical gradient strip
 * behind its children and can draw a combo-style arrow box at its right edge. The factory sets
 * colours and the label components. syncWithComponent copies the rendered component's colours and
 * fonts onto the labels. applyHighlightColors and applyNormalColors swap between the two gradient
 * sets. Custom painting happens only while the flow flag is clear and both gradient colours are
 * set. The mouseOver and highlighted flags choose between a flat mouse-over fill and the gradient.
 */
package trader.permticket.flowline;

import feature.font.FontRegistry;
import feature.font.FontType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import veldaren.HighlightablePanel;
import veldaren.plaf.ColorTransforms;

import jutils.ColorPalette;
import jutils.DebugText;

import qmor.BoxPainter;

import trader.common.ComponentUtils;
import trader.common.UICommon;

import twslaunch.veldaren.plaf.PaintedCell;

public class FlowLineDecoratedCell extends HighlightablePanel implements PaintedCell {
    /**
     * An empty border that reserves one pixel at the bottom.
     */
    public static final Border emptyBorder = BorderFactory.createEmptyBorder(0, 0, 1, 0);
    public static final int padding = 15;
    private Color startColor;
    private Color endColor;
    /**
     * The combo gradient defaults come from UI colour keys until the setters replace them.
     */
    private Color comboGradientFrom = ColorTransforms.colorFor("MosaicUIColors.oeComboGradientFrom");
    private Color comboGradientTo = ColorTransforms.colorFor("MosaicUIColors.oeComboGradientTo");
    private Color backgroundColor;
    private IFlowLineOrderColumn.FlowLineDecoration decoration;
    private JLabel label;
    private JPanel labelPanel;
    /**
     * setLabels leaves valueLabel and valuePanel alone, so they keep the constructor's instances
     * and syncWithComponent can still style valueLabel.
     */
    private JLabel valueLabel;
    private JPanel valuePanel;
    private JComponent strut;
    /**
     * Set from outside; paint uses it to choose the flat mouse-over colour instead of the
     * gradient.
     */
    private boolean mouseOver;
    /**
     * Highlighted wins over mouse-over, keeping the gradient, and it also grays the arrow box.
     */
    private boolean highlighted;
    private final FontType fontType;

    public JLabel getLabel() {
        return this.label;
    }

    public JPanel getLabelPanel() {
        return this.labelPanel;
    }

    public JLabel getValueLabel() {
        return this.valueLabel;
    }

    public JPanel getValuePanel() {
        return this.valuePanel;
    }

    public JComponent getStrut() {
        return this.strut;
    }

    public Color getBackgroundColor() {
        return this.backgroundColor;
    }

    public IFlowLineOrderColumn.FlowLineDecoration getDecoration() {
        return this.decoration;
    }

    protected Font getDisplayFont() {
        return this.fontType.font();
    }

    public void setStartColor(Color color) {
        this.startColor = color;
    }

    public void setEndColor(Color color) {
        this.endColor = color;
    }

    public void setComboGradientFrom(Color color) {
        this.comboGradientFrom = color;
    }

    public void setComboGradientTo(Color color) {
        this.comboGradientTo = color;
    }

    public void setBackgroundColor(Color color) {
        this.backgroundColor = color;
    }

    public void setDecoration(IFlowLineOrderColumn.FlowLineDecoration flowLineDecoration) {
        this.decoration = flowLineDecoration;
    }

    public void setMouseOver(boolean mouseOver) {
        this.mouseOver = mouseOver;
    }

    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public FlowLineDecoratedCell(FontType fontType) {
        this.label = new JLabel();
        this.labelPanel = new JPanel(new BorderLayout());
        this.valueLabel = new JLabel();
        this.valuePanel = new JPanel(new BorderLayout());
        this.strut = (JComponent)Box.createHorizontalStrut(2);
        // The panel itself is transparent, so only the strip that paint fills is drawn as
        // background.
        this.setOpaque(false);
        this.fontType = fontType;
    }

    @Override
    public void paint(Graphics graphics) {
        boolean enabled = FlowLineOrderEntryPanel.isFlowFlagSet();
        // When the flag is set, or either gradient colour is missing, only super.paint runs and no
        // strip or arrow is drawn.
        if (!enabled && this.startColor != null && this.endColor != null) {
            Graphics2D graphics2D = (Graphics2D)graphics;
            Rectangle clipBounds = graphics.getClipBounds();
            Rectangle bounds = this.getBounds();
            // The bounds are moved to the origin because the Graphics is already in this
            // component's coordinates.
            bounds.y = 0;
            bounds.x = 0;
            // The colour is saved for restoring at the end. In Graphics2D, setColor also replaces
            // the Paint, which undoes the gradient.
            Color color = graphics2D.getColor();
            if (this.mouseOver && !this.highlighted) {
                graphics2D.setColor(ColorTransforms.colorFor("MosaicUIColors.oeMouseOverBg"));
            } else {
                // Both gradient points share one x, half the smaller of the clip and cell widths,
                // so the gradient is purely vertical: startColor at the top edge, endColor at the
                // bottom edge.
                GradientPaint gradientPaint = new GradientPaint(Math.min(clipBounds.width, bounds.width) / 2, bounds.y, this.startColor, Math.min(clipBounds.width, bounds.width) / 2, bounds.y + bounds.height, this.endColor);
                graphics2D.setPaintMode();
                graphics2D.setPaint(gradientPaint);
            }
            // With a choice arrow, the fill stops short by FontRegistry.arrowWidth(8, font),
            // leaving room for the arrow box.
            int arrowWidth = this.decoration == IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW
                    ? FontRegistry.arrowWidth(8, this.fontType.font()) : 0;
            // The strip starts 2 pixels down and is height minus 3 tall. For a 100x20 cell with a
            // 12-pixel arrow width, it covers x 0 to 87 and y 2 to 18.
            graphics2D.fillRect(0, bounds.y + 2, 0 + bounds.width - arrowWidth, bounds.y + bounds.height - 3);
            if (this.decoration == IFlowLineOrderColumn.FlowLineDecoration.CHOICE_ARROW) {
                // The arrow box is a square one pixel shorter than the cell, anchored to the right
                // edge at y 1. A 20-high cell gets a 19x19 box starting at x = width - 19.
                int boxSize = bounds.height - 1;
                Color arrowColor = this.highlighted ? Color.GRAY : ColorTransforms.colorFor("MosaicUIColors.comboArrowBg");
                BoxPainter.paintBox(graphics2D, arrowColor, bounds.x + bounds.width - boxSize, bounds.y + 1, boxSize, boxSize, this.comboGradientFrom, this.comboGradientTo, null);
            }
            graphics2D.setColor(color);
        }
        // The children are painted last, so the labels and editor sit on top of the strip.
        super.paint(graphics);
    }

    public void setLabels(JLabel label, JPanel labelPanel, JComponent strut) {
        this.label = label;
        this.labelPanel = labelPanel;
        this.strut = strut;
        // The same shared click listener is attached to each label and panel that is passed in.
        label.addMouseListener(ComponentUtils.clickListener);
        labelPanel.addMouseListener(ComponentUtils.clickListener);
    }

    public void setLabelPanels(JLabel label, JPanel labelPanel, JLabel valueLabel, JPanel valuePanel, JComponent strut) {
        this.label = label;
        this.labelPanel = labelPanel;
        this.valueLabel = valueLabel;
        this.valuePanel = valuePanel;
        this.strut = strut;
        label.addMouseListener(ComponentUtils.clickListener);
        labelPanel.addMouseListener(ComponentUtils.clickListener);
        valueLabel.addMouseListener(ComponentUtils.clickListener);
        valuePanel.addMouseListener(ComponentUtils.clickListener);
    }

    public void syncWithComponent(Component component) {
        this.label.setForeground(component.getForeground());
        this.label.setBackground(component.getBackground());
        // The label uses the component's font scaled by MINUS_TWO, while valueLabel below keeps
        // the unscaled font.
        this.label.setFont(ComponentUtils.scaledFont(component.getFont(), UICommon.ScaleDeviation.MINUS_TWO));
        this.valueLabel.setForeground(component.getForeground());
        this.valueLabel.setBackground(component.getBackground());
        this.valueLabel.setFont(component.getFont());
    }

    public void applyHighlightColors() {
        this.setStartColor(ColorPalette.FLOW_LINE_HIGHLIGHT_FROM);
        this.setEndColor(ColorPalette.FLOW_LINE_HIGHLIGHT_TO);
        // As in the normal set, the combo gradient runs the opposite way to the cell gradient.
        this.setComboGradientFrom(ColorPalette.FLOW_LINE_HIGHLIGHT_TO);
        this.setComboGradientTo(ColorPalette.FLOW_LINE_HIGHLIGHT_FROM);
    }

    public void applyNormalColors() {
        this.setStartColor(ColorPalette.FLOW_LINE_GRADIENT_FROM);
        this.setEndColor(ColorPalette.FLOW_LINE_GRADIENT_TO);
        this.setComboGradientFrom(ColorPalette.FLOW_LINE_GRADIENT_TO);
        this.setComboGradientTo(ColorPalette.FLOW_LINE_GRADIENT_FROM);
    }

    @Override
    protected String debugString() {
        StringBuilder stringBuilder = new StringBuilder();
        DebugText.appendState(this, stringBuilder);
        return stringBuilder.toString();
    }
}

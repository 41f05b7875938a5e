/*
 * Shows centred, scaled text over a two-colour background whose halves come from a one-character
 * state and a highlight status. The background is filled in paintComponent, which Swing runs
 * before painting child components, so the label text sits on top. Preferred width is measured
 * from the owner's row font with the same scale deviation the label uses.
 */
package trader.permticket.interactivebidask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;

import javax.swing.JLabel;
import javax.swing.JPanel;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.ThemeColors;

import trader.common.ComponentUtils;
import trader.common.UICommon;

@SuppressWarnings("serial")
class PriceLabelPanel extends JPanel {
    private final UICommon.ScaleDeviation deviation;
    private final String text;
    private Color upperColor;
    private Color lowerColor;
    /**
     * Read only by updateColors; setState alone neither changes the colours nor repaints.
     */
    private char state;
    final InteractiveBidAskPanel owner;

    public void setState(char c) { this.state = c;}

    public PriceLabelPanel(InteractiveBidAskPanel owner, String text) {
        super();
        this.deviation = UICommon.ScaleDeviation.MINUS_TWO;
        this.upperColor = ThemeColors.IDLE_FILL;
        this.lowerColor = ThemeColors.IDLE_FILL;
        this.state = '0';
        this.owner = owner;
        this.text = text;
        this.setOpaque(false);
        this.setLayout(new BorderLayout());
        JLabel label = new ScaledLabel(owner, text, this.deviation);
        // 0 is SwingConstants.CENTER.
        label.setHorizontalAlignment(0);
        label.setOpaque(false);
        label.setForeground(ThemeColors.LABEL_FOREGROUND);
        this.add(label, "Center");
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        this.paintHalves((Graphics2D) graphics);
    }

    private void paintHalves(Graphics2D g) {
        int height = this.getHeight();
        int width = this.getWidth();
        g.setColor(this.upperColor);
        // The upper half gets one pixel more than half; for a height of 20 the lower colour starts
        // at row 11.
        g.fillRect(0, 0, width, height / 2+ 1);
        g.setColor(this.lowerColor);
        g.fillRect(0, height / 2 + 1, width, height);
    }

    /** Lights the indicator for the status and paints it again. */
    public void setHighlightStatus(InteractiveBidAskConstants.InteractiveHighlightStatus status) {
        updateColors(status);
        repaint();
    }

    /** A key typed over the strip sets the indicator's state ('0' idle, '1' active, else alternate). */
    public void onCharTyped(char keyChar) {
        setState(keyChar);
        updateColors(InteractiveBidAskConstants.InteractiveHighlightStatus.NONE);
        repaint();
    }

    public void updateColors(InteractiveBidAskConstants.InteractiveHighlightStatus status) {
        // Mouse-over takes priority over the state and shows the inactive LED theme colours. Every
        // other status, including pressed and halted, falls through to the state-based fill.
        if (status == InteractiveBidAskConstants.InteractiveHighlightStatus.MOUSEOVER) {
            this.upperColor = ColorTransforms.getColor("MosaicUIColors.ledInactiveUp");
            this.lowerColor = ColorTransforms.getColor("MosaicUIColors.ledInactiveBottom");
            return;
        }

        if (this.state == '0') {
            this.upperColor = ThemeColors.IDLE_FILL;
            this.lowerColor = ThemeColors.IDLE_FILL;
            return;
        }

        if (this.state == '1') {
            this.upperColor = ThemeColors.ACTIVE_FILL;
            this.lowerColor = ThemeColors.ACTIVE_FILL;
            return;
        }

        this.upperColor = ThemeColors.ALT_FILL;
        this.lowerColor = ThemeColors.ALT_FILL;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        AffineTransform transform = new AffineTransform();
        // Measured with antialiasing and fractional metrics on. The width is the text bounds
        // truncated to int plus the font size as padding: bounds of 30.7 with a 12-point font give
        // 42. The height stays the layout's preferred height.
        FontRenderContext context = new FontRenderContext(transform, true, true);
        Font font = InteractiveBidAskPanel.getRowFont(owner);
        font = ComponentUtils.scaleFontWithDeviation(font, this.deviation);
        double textWidth = font.getStringBounds(this.text, context).getWidth();
        size.width = (int) textWidth + font.getSize();
        return size;
    }
}

/*
 * Draws a two-tone indicator strip whose upper and lower colours follow a highlight status.
 * Halted, mouse-over and pressed use fixed palette colours, and any other status uses the theme's
 * inactive LED colours blended with the current tint. setTintColor only stores the tint, so it
 * shows from the next setHighlightStatus call. Neither setter repaints the panel.
 */
package trader.permticket.interactivebidask;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JPanel;

import veldaren.plaf.ColorTransforms;

import jutils.ColorPalette;

import twslaunch.jutils.ColorTools;

@SuppressWarnings("serial")
class LedIndicatorPanel extends JPanel {

    private InteractiveBidAskConstants.InteractiveHighlightStatus highlightStatus;
    private Color upperColor;
    private Color lowerColor;
    private InteractiveBidAskConstants.TintedColor tintedColor;
    private static final Color BLUE_TINT = new Color(56, 153, 235);
    private static final Color RED_TINT = new Color(245, 0, 0);

    public Color getLowerColor() {
        return this.lowerColor;
    }

    public void setTintColor(InteractiveBidAskConstants.TintedColor tintedColor) {
        this.tintedColor = tintedColor;
    }

    public LedIndicatorPanel() {
        super(new BorderLayout());
        // Starts in NONE with untinted inactive colours, matching what setHighlightStatus gives
        // for NONE with no tint.
        this.highlightStatus = InteractiveBidAskConstants.InteractiveHighlightStatus.NONE;
        this.upperColor = ColorTransforms.getColor("MosaicUIColors.ledInactiveUp");
        this.lowerColor = ColorTransforms.getColor("MosaicUIColors.ledInactiveBottom");
        this.tintedColor = InteractiveBidAskConstants.TintedColor.NONE;
    }

    public void setHighlightStatus(InteractiveBidAskConstants.InteractiveHighlightStatus status) {
        this.highlightStatus = status;
        // Halted and pressed fill both halves with one colour, so the strip looks flat; mouse-over
        // keeps two tones.
        if (this.highlightStatus == InteractiveBidAskConstants.InteractiveHighlightStatus.HALTED) {
            this.upperColor = ColorPalette.HALTED;
            this.lowerColor = ColorPalette.HALTED;
            return;
        }

        if (this.highlightStatus == InteractiveBidAskConstants.InteractiveHighlightStatus.MOUSEOVER) {
            this.upperColor = ColorPalette.HIGHLIGHT_UP;
            this.lowerColor = ColorPalette.HIGHLIGHT_BOTTOM;
            return;
        }

        if (this.highlightStatus == InteractiveBidAskConstants.InteractiveHighlightStatus.PRESSED) {
            this.upperColor = ColorPalette.HIGHLIGHT_BOTTOM;
            this.lowerColor = ColorPalette.HIGHLIGHT_BOTTOM;
            return;
        }

        // Theme colours are looked up again here, so a theme change shows at the next status
        // update.
        this.upperColor = this.tint(ColorTransforms.getColor("MosaicUIColors.ledInactiveUp"));
        this.lowerColor = this.tint(ColorTransforms.getColor("MosaicUIColors.ledInactiveBottom"));
    }

    @Override
    public void paintComponent(Graphics graphics) {
        super.paintComponent(graphics);
        this.paintLeds((Graphics2D) graphics);
    }

    private void paintLeds(Graphics2D g) {
        int height = this.getHeight();
        int width = this.getWidth();
        g.setColor(this.upperColor);
        // The upper half gets one pixel more than half: for a height of 20 it covers rows 0 to 10,
        // and the lower colour starts at row 11.
        g.fillRect(0, 0, width, height / 2 + 1);
        g.setColor(this.lowerColor);
        g.fillRect(0, height / 2 + 1, width, height);
    }

    private Color tint(Color color) {
        Color result = color;
        // Blue blends the colour with BLUE_TINT at weight 0.1F and red with RED_TINT at 0.03F.
        // NONE returns the colour unchanged.
        if (this.tintedColor == InteractiveBidAskConstants.TintedColor.BLUE) {
            return ColorTools.blend(color, BLUE_TINT, 0.1F);
        }
        if (this.tintedColor == InteractiveBidAskConstants.TintedColor.RED) {
            result = ColorTools.blend(color, RED_TINT, 0.03F);
        }
        return result;
    }
}

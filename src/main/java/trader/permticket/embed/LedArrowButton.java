/*
 * Draws an arrow button in fixed inactive LED colors taken from the color table. A two-pixel left
 * matte border in the button-border color is wrapped around the border the button already has. Its
 * font-scaled border uses the font given at construction.
 */
package trader.permticket.embed;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.border.Border;

import veldaren.arrows.ArrowButton;
import veldaren.plaf.ColorTransforms;

import trader.common.ComponentUtils;

class LedArrowButton extends ArrowButton {

    private Font font;
    final ArrowButtonBar bar;

    public LedArrowButton(ArrowButtonBar bar, final Font font, final ActionListener listener) {
        super(font, listener);
        this.bar = bar;
        this.font = font;
        // The border already in place after superclass construction is kept as the inner part of
        // the compound border.
        Border border = getBorder();
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(0, 2, 0, 0, ColorTransforms.getColor("MosaicUIColors.oeButtonBorder")),
                border));
    }

    @Override
    protected Border createBorder() {
        // With a key and no font given, the MOSAIC font sizes the border instead.
        Font borderFont = SeriesEntry.getKey() != null && this.font == null ? FontType.MOSAIC.font() : font;
        // The four fractions are scaled by the chosen font inside ComponentUtils.createBorder.
        return ComponentUtils.createBorder(borderFont, 0.5f, 0.1f, 0.6f, 0.1f);
    }

    @Override
    protected Color getTopColor() {
        return ColorTransforms.getColor("MosaicUIColors.ledInactiveUp");
    }

    @Override
    protected Color getBottomColor() {
        return ColorTransforms.getColor("MosaicUIColors.ledInactiveBottom");
    }

    @Override
    protected boolean useCustomColors() {
        return true;
    }

}

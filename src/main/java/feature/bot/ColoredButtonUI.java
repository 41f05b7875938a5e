/*
 * A Metal button UI that paints the pressed state in a fixed color and paints no focus. It takes
 * the disabled text color from the MosaicUIColors.bot.foreground UI default.
 */
package feature.bot;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.AbstractButton;
import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalButtonUI;

import twslaunch.veldaren.plaf.ButtonPaintUtil;

final class ColoredButtonUI extends MetalButtonUI {

    final Color color;

    ColoredButtonUI(Color color)
    {
        this.color = color;
    }

    // focus is not painted
    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect, Rectangle textRect, Rectangle iconRect)
    {

    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        if ( b.isContentAreaFilled() ) {
            // The fixed color is passed as both the pressed and the select color, with the button
            // background as the default. Nothing is painted when content area filling is off.
            Color selectColor = color;
            Color defaultColor = b.getBackground();
            ButtonPaintUtil.paintPressed(g, b, color, defaultColor, selectColor);
        }
    }

    @Override
    protected Color getDisabledTextColor() {
        return UIManager.getColor("MosaicUIColors.bot.foreground");
    }
}

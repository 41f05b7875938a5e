/*
 * Builds a ColoredBorder whose colour is read from the given SharesOrDollarPopupButton, replacing
 * the colour passed to the superclass constructor.
 */
package veldaren.table;

import java.awt.Color;

import veldaren.plaf.ColoredBorder;

class ColoredBorderRenderer extends ColoredBorder
{
    final SharesOrDollarPopupButton border;

    ColoredBorderRenderer( SharesOrDollarPopupButton sharesOrDollarPopupButton,
                           boolean toPopup, boolean state, Color borderColor)
    {
        super( toPopup, state, borderColor);
        border = sharesOrDollarPopupButton;
        super.borderColor = border.getBorderColor();
    }
}

/*
 * Builds a ColoredBorder whose colour is read from the given SharesOrDollarPopupAltButton,
 * replacing the focus colour passed to the superclass constructor.
 */
package veldaren.table;

import java.awt.Color;

import veldaren.plaf.ColoredBorder;

class ColoredFocusRenderer  extends ColoredBorder
{
    final SharesOrDollarPopupAltButton focus;

    ColoredFocusRenderer( SharesOrDollarPopupAltButton sharesOrDollarPopupAltButton, boolean toPopup,
                          boolean state, Color focusColor)
    {
        super( toPopup, state, focusColor);
        focus = sharesOrDollarPopupAltButton;
        super.borderColor = focus.getBorderColor();
    }
}

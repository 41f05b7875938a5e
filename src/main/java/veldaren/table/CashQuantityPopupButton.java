/*
 * Gives the cash-quantity popup's LED button its colour scheme. Each colour hook reads a named
 * theme colour from ColorTransforms. ColoredPopupButton calls these hooks while it is being built,
 * and again in applyPressedState and applyIdleState. The class also halves the minimum height and
 * swaps the LED text colour whenever the light is switched on or off.
 */
package veldaren.table;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Dimension;

import veldaren.plaf.ColorTransforms;
import trader.action.WindowAction;

class CashQuantityPopupButton extends
        ColoredPopupButton {

    /**
     * These hooks are called from the ColoredPopupButton constructor before this class's own
     * construction runs, so they must not use instance fields. The base uses this value as both
     * LED background colours in the idle state.
     */
    @Override
    protected Color idleForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButtonInactive.background");
    }

    /**
     * applyPressedState uses this as both LED background colours while the button shows as
     * pressed.
     */
    @Override
    protected Color idleBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButtonInactive.foreground");
    }

    @Override
    protected Color armedBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButtonInactive.foreground");
    }

    @Override
    protected Color hoverBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.mouseOver.background");
    }

    @Override
    protected Color armedForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButton.background");
    }

    /**
     * The base constructor passes this value for both focus colours.
     */
    @Override
    protected Color focusBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.mouseOverToggle.background");
    }

    @Override
    protected Color textBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButtonInactive.foreground");
    }

    @Override
    protected Color pressedForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButton.foreground");
    }

    /**
     * When this lookup yields a colour, the base constructor also sets it as the LED border's
     * foreground; a null result leaves the border's colour as it was.
     */
    @Override
    protected Color extraColor() {
        return ColorTransforms.getColor(
                "MosaicUIColors.cashQuantityPopup.currencyButtonInactive.foreground");
    }

    private CashQuantityPopupButton(
            WindowAction windowAction,
            boolean shouldHaveLed, boolean onKeyboard,
            FontType fontType) {
        super(windowAction, shouldHaveLed,
                onKeyboard, fontType);
    }

    /**
     * Minimum height is half the inherited preferred height by integer division, so a preferred
     * height of 25 gives 12, while the width stays the same.
     */
    @Override
    public Dimension getMinimumSize() {
        Dimension superSize = super.getPreferredSize();
        return new Dimension(superSize.width,
                superSize.height / 2);
    }

    /**
     * Returns a new Dimension with the inherited preferred width and height unchanged.
     */
    @Override
    public Dimension getPreferredSize() {
        Dimension superSize = super.getPreferredSize();
        return new Dimension(superSize.width,
                superSize.height);
    }

    /**
     * The LED text colour is set before the lit state is passed on. When unlit, it uses the
     * inactive-button foreground colour; when lit, it uses the shared LED text colour.
     */
    @Override
    public void setLit(boolean lit) {
        if (!lit) {
            getLed().setForegroundColor(
                    ColorTransforms.getColor(
                    "MosaicUIColors.cashQuantityPopup.currencyButtonInactive.foreground"));
            getLed().setLit(lit);
            return;
        }
        getLed().setForegroundColor(
                ColorTransforms.getColor(
                "MosaicUIColors.ledTextColor"));
        getLed().setLit(lit);
    }
}

/*
 * Supplies the shares-or-dollar toggle colours to ColoredPopupButton and draws its LED border with
 * a ColoredFocusRenderer. Opacity is fixed at 1, so the button paints at full strength even when
 * disabled. extraColor is null, so the base constructor leaves the LED border's foreground alone.
 */
package veldaren.table;

import feature.font.FontType;

import java.awt.Color;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.LedBorder;
import trader.action.WindowAction;

public class SharesOrDollarPopupAltButton extends
        ColoredPopupButton {

    /**
     * This replaces the base value of 0.5 used when disabled; at 1, the base paint skips the alpha
     * composite entirely.
     */
    @Override
    protected float getOpacity() {
        return 1.0f;
    }

    /**
     * In the idle state, the base uses this as both LED background colours and textBackground as
     * the LED text colour.
     */
    @Override
    protected Color idleForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.foreground");
    }

    @Override
    protected Color idleBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }

    @Override
    protected Color armedBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }

    @Override
    protected Color hoverBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.mouseOver.background");
    }

    @Override
    protected Color armedForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }

    @Override
    protected Color focusBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.background");
    }

    @Override
    protected Color textBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }

    /**
     * Pressing swaps the pair from the idle state: the text takes the toggle foreground and both
     * backgrounds take the toggle background.
     */
    @Override
    protected Color pressedForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.foreground");
    }

    /**
     * Because this is null, getBorderColor falls back to getLedBackground, which is the toggle
     * background.
     */
    @Override
    protected Color extraColor() {
        return null;
    }

    public SharesOrDollarPopupAltButton(
            WindowAction windowAction,
            boolean shouldHaveLed, boolean onKeyboard,
            FontType fontType) {
        super(windowAction, shouldHaveLed,
                onKeyboard, fontType);
    }

    /**
     * The renderer is given this button, the LED and opacity flags, and the colour from
     * getLedBackground.
     */
    @Override
    protected LedBorder createLedBorder(
            boolean hasLed, boolean opaque) {
        return new ColoredFocusRenderer(this, hasLed,
                opaque,
                this.getLedBackground());
    }

    /**
     * Read both by createLedBorder and by the base getBorderColor, so the renderer and the border
     * line share the toggle background.
     */
    @Override
    public Color getLedBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }
}

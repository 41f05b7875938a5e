/*
 * Colours the shares-or-dollar popup's toggle button from theme keys and draws its LED border with
 * a ColoredBorderRenderer. Its colour hooks read the same keys as SharesOrDollarPopupAltButton. It
 * always paints at full opacity, and its null extraColor means the base constructor never
 * recolours the LED border.
 */
package veldaren.table;

import feature.font.FontType;

import java.awt.Color;

import veldaren.plaf.ColorTransforms;
import veldaren.plaf.LedBorder;
import trader.action.WindowAction;

public class SharesOrDollarPopupButton extends
        ColoredPopupButton {

    /**
     * Used by createLedBorder and by the base getBorderColor, which falls back to this because
     * extraColor is null.
     */
    @Override
    public Color getLedBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }

    /**
     * The base uses this for both LED backgrounds when idle; pressedForeground reads the same key
     * but puts it on the LED text instead.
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

    /**
     * This is the LED text colour in the idle state; applyIdleState restores it after a press.
     */
    @Override
    protected Color textBackground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.background");
    }

    @Override
    protected Color pressedForeground() {
        return ColorTransforms.getColor(
                "MosaicUIColors.sharesOrDollarPopup.toggleButton.foreground");
    }

    /**
     * With null here the base constructor returns before touching the LED border's foreground.
     */
    @Override
    protected Color extraColor() {
        return null;
    }

    public SharesOrDollarPopupButton(
            WindowAction windowAction,
            boolean shouldHaveLed, boolean onKeyboard,
            FontType fontType) {
        super(windowAction, shouldHaveLed,
                onKeyboard, fontType);
    }

    /**
     * The renderer receives this button, the LED and opacity flags, and the toggle background from
     * getLedBackground.
     */
    @Override
    protected LedBorder createLedBorder(
            boolean hasLed, boolean opaque) {
        return new ColoredBorderRenderer(this,
                hasLed, opaque,
                this.getLedBackground());
    }

    /**
     * Fixed at 1 instead of the base 0.5 for a disabled button, so the base paint draws straight
     * through without an alpha composite.
     */
    @Override
    protected float getOpacity() {
        return 1.0f;
    }

}

package veldaren.table;

import feature.font.FontType;

import java.awt.Color;

import veldaren.plaf.buttons.LedButtonPanel;
import trader.action.WindowAction;

/**
 * Subclasses supply the palette, and the LED takes all its colours from the abstract getters.
 */
public abstract class ColoredPopupButton extends
        LedButtonPanel {

    protected abstract Color idleForeground();

    protected abstract Color idleBackground();

    protected abstract Color armedBackground();

    protected abstract Color hoverBackground();

    protected abstract Color armedForeground();

    protected abstract Color focusBackground();

    protected abstract Color textBackground();

    protected abstract Color pressedForeground();

    protected abstract Color extraColor();

    /**
     * The colour getters run inside this constructor, before subclass fields are set, so overrides
     * must not read instance state.
     */
    public ColoredPopupButton(
            WindowAction windowAction,
            boolean shouldHaveLed,
            boolean onKeyboard,
            FontType fontType) {
        super(windowAction, shouldHaveLed,
                onKeyboard, fontType);
        setExtraWidth(0);
        getLed().setBackgroundColors(this.idleForeground(),
                this.idleForeground());
        getLed().setArmedColor(this.armedBackground());
        getLed().setHoverColor(this.hoverBackground());
        getLed().setFocusColors(this.focusBackground(),
                this.focusBackground());
        getLed().setForegroundColor(
                this.textBackground());
        // A null extra colour leaves the LED border foreground as it was.
        if (this.extraColor() == null) {
            return;
        }
        getLedBorder()
                .setForegroundColor(this.extraColor());
    }

    public void applyPressedState() {
        getLed().setForegroundColor(
                this.pressedForeground());
        getLed().setBackgroundColors(
                this.idleBackground(),
                this.idleBackground());
        getLed().setHoverColor(
                this.armedForeground());
    }

    /** Shows the button as the chosen one: pressed colours and the LED lit. */
    public void select() {
        applyPressedState();
        setLit(true);
    }

    /** Shows the button as not chosen: the idle colours and the LED off. */
    public void deselect() {
        applyIdleState();
        setLit(false);
    }

    public void disableButton() {
        getLed().setEnabled(false);
    }

    /**
     * Restores exactly the colours the constructor set, undoing applyPressedState.
     */
    public void applyIdleState() {
        getLed().setForegroundColor(
                this.textBackground());
        getLed().setBackgroundColors(this.idleForeground(),
                this.idleForeground());
        getLed().setHoverColor(this.hoverBackground());
    }
}

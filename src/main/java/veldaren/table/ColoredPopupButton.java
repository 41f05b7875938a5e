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

    /** Opacity the button and its children are painted with, from 0 to 1. */
    protected float getOpacity() {
        return isEnabled() ? 1.0f : 0.5f;
    }

    /** Background colour of the LED border; the idle background unless a subclass has its own. */
    public Color getLedBackground() {
        return idleBackground();
    }

    /** Colour of the button's LED border line: the extra colour, or the LED background without one. */
    public Color getBorderColor() {
        Color extra = extraColor();
        return extra != null ? extra : getLedBackground();
    }

    @Override
    public void paint(java.awt.Graphics g) {
        float opacity = Math.max(0f, Math.min(1f, getOpacity()));
        if (opacity >= 1f || !(g instanceof java.awt.Graphics2D)) {
            super.paint(g);
            return;
        }
        java.awt.Graphics2D g2 = (java.awt.Graphics2D) g.create();
        try {
            g2.setComposite(java.awt.AlphaComposite.getInstance(java.awt.AlphaComposite.SRC_OVER, opacity));
            super.paint(g2);
        } finally {
            g2.dispose();
        }
    }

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

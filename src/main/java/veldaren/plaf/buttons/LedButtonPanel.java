/*
 * Wraps one LedButtonImpl in a panel with a WinTabLayout and a CtciLoginThread outline, and
 * forwards lit, enabled and font changes to that button. The constructor sets corners from the
 * bottom and left flags, applies colours through updateColors, then builds the border through the
 * overridable createLedBorder. updateColors chooses theme or stored colours when the button is
 * enabled and fixed greys when it is not. Preferred and minimum sizes both start from the layout's
 * preferred size and scale height by getHeightRatio, and only the preferred width adds extraWidth.
 */
package veldaren.plaf.buttons;

import feature.font.FontType;

import java.awt.Color;
import java.awt.Dimension;

import javax.swing.JPanel;

import veldaren.plaf.CtciLoginThread;
import veldaren.plaf.ColorTransforms;
import veldaren.wintab.WinTabLayout;

/**
 * Panel that contains an LED button.
 */
public class LedButtonPanel extends JPanel {
    public void setExtraWidth(int extraWidth) {
        this.extraWidth = extraWidth;
    }

    /**
     * Takes effect at the next updateColors call, for example through setEnabled.
     */
    public void setTopColor(Color topColor) {
        this.topColor = topColor;
    }

    public void setBottomColor(Color bottomColor) {
        this.bottomColor = bottomColor;
    }

    public void setLit(boolean value) {
        led.setLit(value);
    }

    public LedButton getLed() {
        return led;
    }

    /** The button that shows the panel's text. */
    public LedButton getLabel() {
        // Returns the same button as getLed; the panel holds no separate label component.
        return led;
    }

    public CtciLoginThread getLedBorder() {
        return border;
    }

    public Color getInactiveTopColor() {
        return ColorTransforms.getColor("MosaicUIColors.ledInactiveUp");
    }

    public Color getInactiveBottomColor() {
        return ColorTransforms.getColor("MosaicUIColors.ledInactiveBottom");
    }

    public Color getOutlineColor() {
        return ColorTransforms.getColor("MosaicUIColors.oeButtonBorder");
    }

    protected float getHeightRatio() {
        return HEIGHT_RATIO;
    }

    /**
     * Factory method.
     *
     * @param action    window action to execute
     * @param fontType  font type
     * @return          LED button panel
     */
    public static LedButtonPanel create(trader.action.WindowAction action, boolean bottom, boolean left, FontType fontType) {
        return new LedButtonPanel(action, bottom, left, fontType);
    }

    @Override
    public Dimension getMinimumSize() {
        // Starts from the preferred size, so minimum width equals the layout's preferred width
        // without extraWidth; a height of 22 becomes 17, since the compound assignment truncates
        // 17.6.
        Dimension size = super.getPreferredSize();
        size.height *= getHeightRatio();
        return size;
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();
        // With the default extraWidth of 40, a layout width of 60 becomes 100.
        size.width += extraWidth;
        size.height *= getHeightRatio();
        return size;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // super.setEnabled is not called, so only the button and its colours change, not the
        // panel's own enabled flag.
        led.setEnabled(enabled);
        updateColors();
    }

    protected void updateColors() {
        if (led.isEnabled()) {
            // A null colour falls back to the inactive theme colour and is stored, so later calls
            // reuse it instead of reading the theme again.
            if (topColor == null) {
                topColor = getInactiveTopColor();
            }
            if (bottomColor == null) {
                bottomColor = getInactiveBottomColor();
            }
            led.setLedColors(topColor, bottomColor);
            led.setTextColor(ColorTransforms.getColor("MosaicUIColors.ledTextColor"));
        }
        else {
            // Disabled colours ignore topColor and bottomColor but leave them stored for when the
            // button is enabled again.
            led.setLedColors(Color.DARK_GRAY, Color.DARK_GRAY);
            led.setTextColor(Color.GRAY);
        }
    }

    public void setFontType(FontType fontType) {
        led.setFontType(fontType);
    }

    protected CtciLoginThread createLedBorder(boolean bottom, boolean left) {
        return new CtciLoginThread(bottom, left, getOutlineColor());
    }

    public LedButtonPanel(trader.action.WindowAction action, boolean bottom, boolean left, FontType fontType) {
        led = new LedButtonImpl(this, action, fontType);
        led.setCorners(bottom, left, bottom, left);
        led.setFlat(false);
        updateColors();
        // Both hover colours derive from one theme colour: the brighter variant goes first, the
        // base second.
        Color bdColor = ColorTransforms.getColor("MosaicUIColors.ledWithOutlineMouseOver");
        led.setHoverColors(bdColor.brighter(), bdColor);
        led.setPressedColor(ColorTransforms.getColor("MosaicUIColors.ledWithOutlinePressed"));
        // Kept in a field so getLedBorder can return it.
        border = createLedBorder(bottom, left);
        setBorder(border);
        setLayout(new WinTabLayout());
        add(led);
        setOpaque(false);
    }

    private final LedButton led;

    /**
     * Added to the preferred width only; getMinimumSize does not use it.
     */
    private int extraWidth = DEFAULT_WIDTH;
    private Color topColor;
    private Color bottomColor;
    private CtciLoginThread border;

    private static final float HEIGHT_RATIO = 0.8f;
    private static final int DEFAULT_WIDTH  = 40;

}

package veldaren.switchcomponent;

import java.awt.Component;

import javax.swing.JComponent;

import feature.font.FontType;

/**
 * A switch panel look set up step by step: the padding around the buttons, whether the buttons
 * have a border, whether the panel shows its label, and the font type.
 */
public class SwitchStyle extends PromoAction {

    private int paddingX = 4;
    private int paddingY = 2;
    private boolean showBorder = true;
    private boolean showLabel = true;
    private FontType fontType;

    public SwitchStyle() {
        super(null);
    }

    /** Horizontal gap between the buttons, in pixels. */
    public SwitchStyle paddingX(int padding) {
        this.paddingX = Math.max(0, padding);
        return this;
    }

    /** Vertical gap between rows of buttons, in pixels. */
    public SwitchStyle paddingY(int padding) {
        this.paddingY = Math.max(0, padding);
        return this;
    }

    public SwitchStyle showBorder(boolean show) {
        this.showBorder = show;
        return this;
    }

    public SwitchStyle showLabel(boolean show) {
        this.showLabel = show;
        return this;
    }

    public SwitchStyle fontType(FontType type) {
        this.fontType = type;
        return this;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public boolean isShowLabel() {
        return showLabel;
    }

    @Override
    public FontType getFontType() {
        return fontType;
    }

    @Override
    public int getHGap() {
        return paddingX;
    }

    @Override
    public int getVGap() {
        return paddingY;
    }

    /** Applies the font type and, without borders, takes the component's border off. */
    @Override
    public Component wrap(Component component) {
        if (component != null && fontType != null && fontType.font() != null) {
            component.setFont(fontType.font());
        }
        if (!showBorder && component instanceof JComponent) {
            ((JComponent) component).setBorder(null);
        }
        return component;
    }
}

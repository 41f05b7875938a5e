package com.ib.jolt.gui.components.icons;

import java.awt.Font;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import com.ib.jolt.gui.fonts.FontTypeIf;

/**
 * Button whose image icon is drawn at the height of its font: the reference icons (normal and
 * disabled) are scaled to the font size less the height difference, unless the adjusting mode
 * keeps them at their own size.
 */
public class ImageIconButton extends JButton implements FontTypeAwareIconIf {

    private ImageIcon refIcon;
    private ImageIcon disabledRefIcon;
    private int heightDiff;
    private AdjustingMode adjustingMode = AdjustingMode.ICON_SIZE;
    private FontTypeIf fontType;

    public ImageIconButton() {
        super();
    }

    public ImageIconButton(ImageIcon refIcon) {
        this();
        setRefIcon(refIcon);
    }

    public ImageIcon getRefIcon() {
        return refIcon;
    }

    public void setRefIcon(ImageIcon refIcon) {
        this.refIcon = refIcon;
        applyIcons();
    }

    public ImageIcon getDisabledRefIcon() {
        return disabledRefIcon;
    }

    public void setDisabledRefIcon(ImageIcon disabledRefIcon) {
        this.disabledRefIcon = disabledRefIcon;
        applyIcons();
    }

    public int getHeightDiff() {
        return heightDiff;
    }

    /** How many pixels the icon is lower than the font; negative values count as 0. */
    public void setHeightDiff(int heightDiff) {
        this.heightDiff = Math.max(0, heightDiff);
        applyIcons();
    }

    public AdjustingMode getAdjustingMode() {
        return adjustingMode;
    }

    public void setAdjustingMode(AdjustingMode adjustingMode) {
        this.adjustingMode = adjustingMode != null ? adjustingMode : AdjustingMode.ICON_SIZE;
        applyIcons();
    }

    @Override
    public void updateIconSize(FontTypeIf fontType) {
        this.fontType = fontType;
        applyIcons();
    }

    private void applyIcons() {
        int height = iconHeight();
        if (refIcon != null) {
            setIcon(scaled(refIcon, height));
        }
        if (disabledRefIcon != null) {
            setDisabledIcon(scaled(disabledRefIcon, height));
        }
    }

    /** The height icons are drawn at; 0 when they keep their own size. */
    private int iconHeight() {
        if (adjustingMode != AdjustingMode.ICON_SIZE) {
            return 0;
        }
        Font font = fontType != null ? fontType.getFont() : getFont();
        return font == null ? 0 : Math.max(1, font.getSize() - heightDiff);
    }

    private static ImageIcon scaled(ImageIcon icon, int height) {
        if (height <= 0 || icon.getIconHeight() <= 0 || icon.getIconHeight() == height) {
            return icon;
        }
        int width = Math.max(1, Math.round(icon.getIconWidth() * (float) height / icon.getIconHeight()));
        return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }
}

package jclient.popup;

import java.awt.Component;
import java.awt.Font;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import trader.common.ContextKey;

/**
 * The plain and rollover icons of an image key, sized to the font of the component that shows
 * them, so the icons grow and shrink with the user's font size.
 */
public class IconSet {

    private final ContextKey key;
    private final Component owner;

    public IconSet(ContextKey key, Component owner) {
        this.key = key;
        this.owner = owner;
    }

    public ContextKey getKey() {
        return key;
    }

    /** The plain icon at the owner's size. */
    public Icon icon() {
        return sized(key.getSizedImage(iconSize()), key.getIcon());
    }

    /** The icon shown while the mouse is over the owner. */
    public Icon rolloverIcon() {
        Image rollover = key.getRolloverImage();
        if (rollover == null) {
            return icon();
        }
        int size = iconSize();
        return new ImageIcon(rollover.getScaledInstance(size, size, Image.SCALE_SMOOTH));
    }

    /** Icons are a little larger than the owner's text. */
    protected int iconSize() {
        Font font = owner != null ? owner.getFont() : null;
        return font != null ? font.getSize() + 4 : 16;
    }

    private static Icon sized(Image image, Icon fallback) {
        return image != null ? new ImageIcon(image) : fallback;
    }
}

package veldaren;

import java.awt.Font;
import java.awt.Image;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import trader.common.ContextKey;

/**
 * Makes icons of a key's image sized to go with text: as high as a line of text in the font.
 */
public class IconFactory {

    private final ContextKey key;

    public IconFactory(ContextKey key) {
        this.key = key;
    }

    /** The key's image as high as a line of the font; the key's own icon where it has no image. */
    public Icon createIcon(Font font) {
        Image image = key.getIconData();
        if (image == null) {
            return key.getIcon();
        }
        int size = Math.max(8, font == null ? 16 : font.getSize() + 2);
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        int scaledWidth = height > 0 && width > 0 ? Math.max(1, width * size / height) : size;
        return new ImageIcon(image.getScaledInstance(scaledWidth, size, Image.SCALE_SMOOTH));
    }
}

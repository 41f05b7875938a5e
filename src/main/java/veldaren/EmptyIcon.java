/*
 * A transparent icon of a fixed size that also acts as its own icon key: each icon lookup returns
 * this object, and each image lookup builds a new blank ARGB image sized from the stored width and
 * height or from the requested size.
 */
package veldaren;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import trader.common.ContextKey;

/**
 * A transparent icon of a fixed size, used to keep menu and button texts aligned where some
 * entries have an icon and others do not.
 */
public class EmptyIcon implements Icon, ContextKey {

    /**
     * Only this size matters to layout, because paintIcon draws nothing.
     */
    private final int width;
    private final int height;

    public EmptyIcon(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        // transparent: nothing to paint
    }

    @Override
    public int getIconWidth() {
        return width;
    }

    @Override
    public int getIconHeight() {
        return height;
    }

    /**
     * A new BufferedImage starts fully transparent; a size below one pixel is raised to one, since
     * BufferedImage refuses zero or negative sizes.
     */
    private Image image(int w, int h) {
        return new BufferedImage(Math.max(1, w), Math.max(1, h), BufferedImage.TYPE_INT_ARGB);
    }

    @Override
    public Icon getIcon() {
        return this;
    }

    @Override
    public Image getImage() {
        return image(width, height);
    }

    @Override
    public Image getSizedImage(int size) {
        return image(size, size);
    }

    @Override
    public Image getPlaceholderImage() {
        return getImage();
    }

    @Override
    public Icon getPressedIcon() {
        return this;
    }

    @Override
    public Icon getRolloverIcon() {
        return this;
    }

    @Override
    public Image getPressedImage() {
        return getImage();
    }

    @Override
    public Image getRolloverImage() {
        return getImage();
    }

    /**
     * Returns itself, so a fallback lookup ends on the same blank icon.
     */
    @Override
    public ContextKey getFallback() {
        return this;
    }

    /**
     * The state is ignored: every state gets the same blank image.
     */
    @Override
    public Image getStateImage(int state) {
        return getImage();
    }

    /**
     * The side is size times scale, rounded: for example, 16 at 1.5 gives a 24 by 24 image.
     */
    @Override
    public Image getScaledImage(int size, float scale) {
        return image(Math.round(size * scale), Math.round(size * scale));
    }
}

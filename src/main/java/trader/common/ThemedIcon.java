package trader.common;

import java.awt.Image;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;

/**
 * An image key with a variant for each icon theme. Used as a plain ContextKey it shows the
 * base variant; the theme-taking methods pick the theme's variant, falling back to the base.
 */
public class ThemedIcon implements ContextKey {

    private final ContextKey base;
    private final Map<Object, ContextKey> variants = new HashMap<>();

    public ThemedIcon(ContextKey base) {
        this.base = base;
    }

    /** Sets the variant shown under the theme. */
    public ThemedIcon withTheme(Object theme, ContextKey variant) {
        variants.put(theme, variant);
        return this;
    }

    /** The variant of the theme, or the base when the theme has none. */
    public ContextKey forTheme(Object theme) {
        ContextKey key = variants.get(theme);
        return key != null ? key : base;
    }

    public Icon getIcon(Object theme) {
        return forTheme(theme).getIcon();
    }

    public Icon getRolloverIcon(Object theme) {
        return forTheme(theme).rolloverIcon();
    }

    public Icon getPressedIcon(Object theme) {
        return forTheme(theme).getActiveIcon();
    }

    @Override
    public Icon getIcon() {
        return base.getIcon();
    }

    @Override
    public Image getImage() {
        return base.getImage();
    }

    @Override
    public Image getSizedImage(int size) {
        return base.getSizedImage(size);
    }

    @Override
    public Image getPlaceholderImage() {
        return base.getPlaceholderImage();
    }

    @Override
    public Icon getPressedIcon() {
        return base.getPressedIcon();
    }

    @Override
    public Icon getRolloverIcon() {
        return base.getRolloverIcon();
    }

    @Override
    public Image getPressedImage() {
        return base.getPressedImage();
    }

    @Override
    public Image getRolloverImage() {
        return base.getRolloverImage();
    }

    @Override
    public ContextKey getFallback() {
        return base.getFallback();
    }

    @Override
    public Image getStateImage(int state) {
        return base.getStateImage(state);
    }

    @Override
    public Image getScaledImage(int size, float scale) {
        return base.getScaledImage(size, scale);
    }

    @Override
    public String toString() {
        return base.toString();
    }
}

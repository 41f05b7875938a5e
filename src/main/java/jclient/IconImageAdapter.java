/*
 * Adapts a Swing Icon to RenderedImageBase by painting it into a BufferedImage. getImage builds
 * that rendering once and keeps it in a field when ClientContext reports the normal flow.
 * getSizedImage resizes a new rendering and stores it in a shared image cache keyed by toString(),
 * the IMAGE icon type and the size. Pressed and rollover images reuse getImage, while state and
 * scaled images repaint the icon on every call.
 */
package jclient;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.Icon;

import trader.common.IJtsImage;
import trader.common.ContextKey;
import trader.common.RenderedImageBase;
import trader.common.CachedImage;

public class IconImageAdapter extends RenderedImageBase implements ContextKey {
    private final Icon icon;
    /**
     * Filled by the first getImage call in the normal flow and not cleared afterwards.
     */
    private Image cachedImage;

    public IconImageAdapter(Icon paramIcon){
        this.icon = paramIcon;
    }

    @Override
    public Image getImage() {
        final boolean normalFlow = ClientContext.isNormalFlow();
        Image image = cachedImage;
        if (normalFlow) {
            if (image == null)
                cachedImage = createImage();
            image = cachedImage;
        }
        return image;
    }

    @Override
    public Image getSizedImage(final int paramInt) {
        boolean bool = ClientContext.isAlternateFlow();
        Image localImage = null;
        // One cache entry per requested size, so sizes 16 and 24 of the same adapter are stored
        // separately.
        final String str = cacheKey(toString(), IJtsImage.IconType.IMAGE, paramInt);
        CachedImage entry = imageCache().get(str);
        if (entry == null) {
            localImage = resize(paramInt, createImage());
            imageCache().put(str, new CachedImage(localImage));
        }
        if (!bool && entry == null)
            return localImage;
        localImage = entry.getImage();
        return localImage;
    }

    @Override
    public Image getPlaceholderImage() {
        return twslaunch.trader.common.CommonImages.PLACEHOLDER;
    }

    @Override
    public Icon getIcon() {
        return icon;
    }

    @Override
    public Icon getPressedIcon() {
        return null;
    }

    @Override
    public Icon getRolloverIcon() {
        return null;
    }

    @Override
    public Image getPressedImage() {
        return getImage();
    }

    @Override
    public Image getRolloverImage() {
        return getImage();
    }

    @Override
    public ContextKey getFallback() {
        return null;
    }

    private Image createImage() {
        int i = icon.getIconWidth();
        int j = icon.getIconHeight();
        // Type 6 is BufferedImage.TYPE_INT_ARGB, which keeps the icon's transparency.
        // BufferedImage rejects a width or height of zero or less, so an empty icon makes this
        // throw.
        BufferedImage localObject = new BufferedImage(i, j, 6);
        Graphics localObject1 = localObject.createGraphics();
        icon.paintIcon(null, localObject1, 0, 0);
        localObject1.dispose();
        return ((Image)localObject);
    }

    @Override
    public Image getStateImage(int i) {
        return createImage();
    }

    @Override
    public Image getScaledImage(int i, float f) {
        return createImage();
    }
}

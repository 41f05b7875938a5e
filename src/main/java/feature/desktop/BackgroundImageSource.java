package feature.desktop;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;

/**
 * An image painted behind a desktop's frames, such as the layout grid. Sources may keep the
 * rendered image until clearCache is called.
 */
public interface BackgroundImageSource {

    /** The image for the component with the bounds, or null when there is nothing to paint. */
    BufferedImage getImage(JComponent component, Rectangle bounds);

    /** Drops any cached image, so the next getImage renders again. */
    void clearCache();
}

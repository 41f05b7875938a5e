package twslaunch.trader.common;

import java.awt.Image;
import java.awt.image.BufferedImage;

/** Images shared by the application's icons. */
public final class CommonImages {

    /** A blank, transparent 16 x 16 image shown while an icon's own image is not there. */
    public static final Image PLACEHOLDER = new BufferedImage( 16, 16, BufferedImage.TYPE_INT_ARGB);

    private CommonImages() {
    }
}

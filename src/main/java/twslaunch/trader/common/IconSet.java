package twslaunch.trader.common;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * One image shown as an active icon (fully opaque) and an inactive icon (faded), with scaling of
 * the image to other sizes.
 */
public class IconSet
{
    private static final float INACTIVE_OPACITY = 0.25F;

    private final Image image;
    private Icon activeIcon;
    private Icon inactiveIcon;

    public IconSet( Image image )
    {
        this.image = image;
    }

    public Image getImage()
    {
        return image;
    }

    public Icon getActiveIcon()
    {
        if ( activeIcon == null )
        {
            activeIcon = new ImageIcon( image );
        }
        return activeIcon;
    }

    public Icon getInactiveIcon()
    {
        if ( inactiveIcon == null )
        {
            int w = Math.max( 1, image.getWidth( null ) );
            int h = Math.max( 1, image.getHeight( null ) );
            inactiveIcon = new ImageIcon( scaleImage( image, w, h, false, INACTIVE_OPACITY, null ) );
        }
        return inactiveIcon;
    }

    /**
     * Draws the image at the given size with the given opacity; smooth picks bilinear scaling,
     * and a non-null tint is laid over the drawn pixels.
     */
    public Image scaleImage( Image source, int width, int height, boolean smooth, float opacity, Color tint )
    {
        BufferedImage result = new BufferedImage( Math.max( 1, width ), Math.max( 1, height ), BufferedImage.TYPE_INT_ARGB );
        Graphics2D g = result.createGraphics();
        try
        {
            if ( smooth )
            {
                g.setRenderingHint( RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR );
                g.setRenderingHint( RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY );
            }
            g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_OVER, Math.max( 0F, Math.min( 1F, opacity ) ) ) );
            g.drawImage( source, 0, 0, width, height, null );
            if ( tint != null )
            {
                g.setComposite( AlphaComposite.getInstance( AlphaComposite.SRC_ATOP, tint.getAlpha() / 255F ) );
                g.setColor( new Color( tint.getRed(), tint.getGreen(), tint.getBlue() ) );
                g.fillRect( 0, 0, width, height );
            }
        }
        finally
        {
            g.dispose();
        }
        return result;
    }
}

/*
 * Picks an icon set's active or inactive icon and enlarges it to match a component's font relative
 * to a reference size, caching each enlarged icon by font size and state. The font comes from
 * CompositeColumnLabel.font() for those labels and from getFont() otherwise. A missing font means
 * scale 1 and the unscaled icon.
 */
package veldaren;

import java.awt.Component;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import jcolumn.composite.CompositeColumnLabel;

import twslaunch.trader.common.IconSet;

@Deprecated
public class ScaledIconCache
{
    /**
     * Creates a new ScaledIconCache object.
     */
    public ScaledIconCache( IconSet iconSet, int i )
    {
        this.iconSet       = iconSet;
        this.referenceSize = i;
    }

    public float getFontScale( Component component )
    {
        Font font;

        if ( component instanceof CompositeColumnLabel )
        {
            font = ((CompositeColumnLabel)component).font();
        }
        else
        {
            font = component.getFont();
        }
        if ( font == null )
        {
            return (1.0F);
        }
        else
        {
            // For example, a 15-point font against a reference of 12 gives 1.25.
            return (font.getSize2D() / (float)referenceSize);
        }
    }

    public Icon getScaledIcon( Component component, boolean inOut )
    {
        Icon icon;
        Font font;

        icon = inOut ? iconSet.getActiveIcon() : iconSet.getInactiveIcon();


        if ( component instanceof CompositeColumnLabel )
        {
            font = ((CompositeColumnLabel)component).font();
        }
        else
        {
            font = component.getFont();
        }

        if ( font == null )
        {
            return icon;
        }

        //scale the icon if we have a larger font size
        float size = font.getSize2D() / (float)referenceSize;


        // Only growth is handled; at or below the reference size the base icon is returned and
        // nothing is cached.
        if ( size > 1F )
        {
            // The key joins the integer point size and the state, e.g. "18true", so fractional
            // sizes that round to the same integer share one entry.
            String        keystr = Integer.toString( font.getSize() ) + inOut;
            Icon largerIcon = iconCache.get( keystr );

            if ( largerIcon == null )
            {
                int width     = icon.getIconWidth();
                int height    = icon.getIconHeight();
                // The casts truncate: a 16x16 icon at scale 1.5 becomes 24x24, while at 1.03 both
                // stay 16, so the original icon is cached as is.
                int scale_w   = (int)((float)width * size);
                int scale_h   = (int)((float)height * size);

                //only build a new image when the scaled size differs
                if ( (scale_w != width) || (scale_h != height) )
                {
                    // Inactive icons are drawn at a quarter opacity and active ones fully opaque;
                    // the new image is scaled from the set's base image.
                    float opacity = 0.25F;

                    if ( inOut )
                    {
                        opacity = 1.0F;
                    }
                    icon = new ImageIcon( iconSet.scaleImage( iconSet.getImage(), scale_w, scale_h, true, opacity, null) );
                }
                iconCache.put( keystr, icon );
            }
            else
            {
                icon = largerIcon;
            }
        }

        return icon;
    }

    private final Map<String, Icon> iconCache = new HashMap<>();
    private final int referenceSize;
    private final IconSet iconSet;
}

/*
 * Scales a size by factor d, truncating both results to int. Width comes from the component's
 * preferred size, or, with flags, from the given dimension when the component is null. Height
 * always comes from the given dimension: e.g. preferred width 80, height 20 and d = 1.5 give 120 x
 * 30.
 */
package feature.selector.menu;

import java.awt.Dimension;

import javax.swing.JComponent;

import jutils.StringUtils;

final class ScaleSizer implements ScaleStrategy
{
    public Dimension scale(Dimension dimension, JComponent jcomponent, double d)
    {
        StringUtils[] flags = MenuSupport.getFlags();
        double d1 = 0.0D;
        if (flags != null)
        {
            if (jcomponent == null)
                d1 = dimension.getWidth();
            else
                d1 = jcomponent.getPreferredSize().getWidth();
        }
        else
        {
            d1 = jcomponent.getPreferredSize().getWidth();
        }
        return new Dimension((int)(d1 * d), (int)(dimension.getHeight() * d));
    }

}

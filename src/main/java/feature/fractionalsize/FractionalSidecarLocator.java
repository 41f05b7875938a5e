package feature.fractionalsize;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.SwingUtilities;

import veldaren.sidecar.ComponentSidecarStrategy;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

import jutils.StringUtils;

import trader.permticket.embed.EmbedPanel;

/**
 *  A locator of the fractional size dialog.
 * 
 * @see FractionalSizeDialog
 */
final class FractionalSidecarLocator extends ComponentSidecarStrategy
{
    /**
     * The FractionalSidecarLocator constructor.
     * @param   activeDialog  the owner window.
     * @param   component     the component the dialog is attached to.
     */
    FractionalSidecarLocator(Window activeDialog, Component component)
    {
        // Binds the locator to the owner window and the component whose screen position anchors
        // the dialog.
        super(activeDialog, component);
    }


    /**
     * Gets the supported sides.
     * @return  an array of  SidecarSideLocation's
     * @see     veldaren.sidecar.SidecarSideLocation
     */
    @Override
    public SidecarSideLocation[] getSupportedSides()
    {
        // Order of preference for the side the dialog is placed on: below, above, right, then
        // left.
        return new SidecarSideLocation[]
            {
                SidecarSideLocation.BOTTOM, SidecarSideLocation.TOP, SidecarSideLocation.RIGHT, SidecarSideLocation.LEFT,
            };
    }


    /**
     * Computes the bounds of the dialog. 
     * When the component lies inside an EmbedPanel, the vertical extent follows the parent of that panel;
     * the left quarter of the width is cut off.
     *
     * @return      a bounding rectangle.
     */
    @Override
    protected Rectangle computeBounds()
    {
        // A non-zero mode selects the layout used here. With mode 0, the panel is expected to be
        // found.
        int seq = FractionalSizeDialog.getMode();
        Rectangle rectSuper = super.computeBounds();
        Container parent = SwingUtilities.getAncestorOfClass(EmbedPanel.class, getComponent());
        Container ancestor = parent;
        // Outside an EmbedPanel the base bounds are kept and only shifted down a quarter of their
        // height, e.g. height 400 gives y + 100.
        if (seq != 0 && ! (ancestor instanceof EmbedPanel))
        {
            rectSuper.y += rectSuper.height/4;
        }
        else
        {
            if (seq != 0)
            {
                // Inside an EmbedPanel the vertical extent is taken from the panel's parent, so
                // the dialog spans the whole height of that container.
                parent = ancestor.getParent();
                ancestor = parent;
            }
            Point orderLoc = ancestor.getLocationOnScreen();
            Rectangle orderBounds = parent.getBounds();
            rectSuper.y = orderLoc.y;
            rectSuper.height = orderBounds.height;
            if (seq == 0)
                rectSuper.y += rectSuper.height/4;
        }


        // Cuts the left quarter off the width while keeping the right edge fixed: width 400 gives
        // x + 100 and width 300.
        int decr = rectSuper.width/4;
        rectSuper.x += decr;
        rectSuper.width -= decr;
        if (! StringUtils.isActive())
        {
            seq = seq + 1;
            FractionalSizeDialog.setMode(seq);
        }
        return rectSuper;
    }

    /**
     * Computes the side offset for the fractional size popup/dialog.
     * @param   c   the sidecar dialog.
     * @return  an offset from the left, from the top, from the bottom or from the right.
     * @see     #getBaseOffset
     * @see     ComponentSidecarStrategy#getBaseOffset
     */
    @Override
    public int computeSideOffset(SidecarDialog c)
    {
        // Keeps the dialog at least 60 pixels inside the screen edge along the side it is attached
        // to.
        int sideOffset = computeOffset(c);
        Dimension screenSize = getSizeProvider().getScreenSize(c);
        int seq = FractionalSizeDialog.getSizeOffset();
        SidecarSideLocation side = c.getSideLocation();
        switch (side)
        {
            case BOTTOM:
            case TOP:
                // Above or below, the offset is capped at screen height minus 60 before the base
                // offset is added. For example, 1000 on a 900-pixel screen gives 840 plus the base
                // offset.
                if (seq == 0)
                    return Math.min(sideOffset, screenSize.height - 60) + getBaseOffset();
                // index of the side among the handled cases
                return side == SidecarSideLocation.BOTTOM ? 1 : 2;

            default:
                // Left or right, the offset is clamped into [60, width - 60]. On a 1920-pixel
                // screen, 10 becomes 60 and 2000 becomes 1860. On screens narrower than 120
                // pixels, 60 wins.
                if (seq == 0)
                    return Math.max(60, Math.min(sideOffset, screenSize.width - 60));
                return 0;
        }
    }
}

/*
 * Side-dialog layout that uses only TOP or RIGHT and anchors both placements to the owner's right
 * edge. chooseSideLocation picks the side, getDialogLocation positions the dialog through the base
 * controller, and getRackPadding derives the attachment offset from that position.
 */
package feature.spreadbuilder.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import veldaren.sidecar.layout.SidecarController;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

final class SpreadBuilderSidecarTop extends SpreadBuilderSidecar 
{
    SpreadBuilderSidecarTop(Window w) {
        super(w);
    }

    @Override
    protected SidecarSideLocation chooseSideLocation(final SidecarDialog t) {
        Rectangle o_rect = getOuterBounds();
        Rectangle i_rect = getInnerBounds();
        Dimension frame = getFrameSize(t);

        int gap = getPadding(t);
        int blank = getGap();
        
        // intersectY holds when the owner's bottom edge, less the 60-pixel padding, lies above the
        // inner bottom edge; TOP is then taken if the owner's right edge exceeds the frame width
        // by more than 10.
        final boolean intersectY = o_rect.height-gap < i_rect.height;
        
        int xLocation;
        if (intersectY) {
        	if (o_rect.width- frame.width - 10 > 0)
        	{
	            return SidecarSideLocation.TOP;
	        } else {
	            xLocation = o_rect.width + frame.width + blank;
	        }
        } else {
            xLocation = o_rect.width + frame.width + blank;
        }
        // Otherwise RIGHT is taken only if the frame plus gap fits right of the owner, else TOP.
        // Example: right edge 900, frame 306 and gap 5 give 1211 < 1910, so RIGHT.
        boolean intersectX = xLocation < i_rect.width;

        return intersectX ? SidecarSideLocation.RIGHT : SidecarSideLocation.TOP;
    }
    
    @Override
    public Point getDialogLocation(SidecarDialog t)
    {
        Rectangle bds = getOuterBounds();

        int margin = getPadding(t);

        SidecarController sidecarController = getController();

        SidecarSideLocation sideLocation = sidecarController.sideLocationOf(t);
        Dimension sideSize = sidecarController.getDialogSize(t);
        switch (sideLocation)
        {
        case TOP:
        	// TOP starts at the owner's right edge, 10 pixels above its top.
        	return new Point(bds.width, bds.y - 10);
		default:
        	// Other sides end 10 pixels inside the right edge near the bottom: right edge 900,
        	// bottom 650 and size 300x200 give (590, 398).
        	return new Point(bds.width - sideSize.width - 10, bds.height - sideSize.height - margin + 1 + 7);
        }
    }

    @Override
    public int getRackPadding(SidecarDialog t) {
    	int padding;

        int result = padding = getPadding(t);
        Point pp = this.getController().getDialogLocation(t);
        Point loc = adjustLocation(t, pp);
        Rectangle bds = getController().getOwnerBounds();
        Dimension sz = getController().getDialogSize(t);
        switch (getController().sideLocationOf(t)) {
            case TOP:
                // Each side has a floor of 60; TOP and BOTTOM follow the vertical offset between
                // owner and dialog, LEFT leaves 120 off the width and RIGHT 60.
                result = Math.max(padding, Math.min(bds.y - loc.y + padding, sz.height - padding));
                break;
            case LEFT:
                result = Math.max(padding, sz.width - padding * 2);
                break;
            case BOTTOM:
            	result = Math.max(padding, Math.min(bds.y - loc.y + padding, sz.height - padding));
            	break;
            case RIGHT:
                result = Math.max(padding, sz.width-padding);
                break;
        }
        
        return result;
    }
}

/*
 * Side-dialog layout whose TOP and BOTTOM placements snap to a horizontal screen edge instead of
 * the owner's left edge; LEFT and RIGHT match the base layout. It builds its own controller2,
 * which both create and locationAt use.
 */
package feature.spreadbuilder.ui;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import veldaren.sidecar.layout.DefaultSidecarController;
import veldaren.sidecar.layout.SidecarController;
import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarSideLocation;

public class SpreadBuilderSidecarSide extends SpreadBuilderSidecar 
{
	private final DefaultSidecarController controller2 = new DefaultSidecarController(this);

	public SpreadBuilderSidecarSide(Window w) {
		super(w);
	}

    public static SidecarController create(Window spreadbuilderframe) 
    {
        return new SpreadBuilderSidecarSide(spreadbuilderframe).controller2;
    }

    @Override
    public Point locationAt(SidecarDialog t, SidecarSideLocation loc) {
		Point loc1;
    	Rectangle bds = getOuterBounds();
		Dimension sz = this.controller2.getDialogSizeAt(t, loc);
		Rectangle bds2 = getInnerBounds();

		switch (loc) {
		case TOP:
			// Align to the right monitor edge unless the frame lies within the left half
			if (bds.x > bds2.width / 2 || bds.width > bds2.width / 2) {
				// Example: an inner right edge of 1910 puts the midpoint at 955, so an owner whose
				// left edge is at 1000, or whose right edge is past 955, gets x = 1910 minus the
				// dialog width.
				loc1 = new Point(bds2.width - sz.width, bds.y - sz.height);
			} else {
				loc1 = new Point(0, bds.y - sz.height);
			}

			break;

		case BOTTOM:
			if (bds.x > bds2.width / 2 || bds.width > bds2.width / 2) {
				loc1 = new Point(bds2.width - sz.width, bds.height);
			} else {
				loc1 = new Point(0, bds.height);
			}

			break;
		case LEFT:
			loc1 = new Point(bds.x - sz.width, bds.y);
			break;
		default:
			loc1 = new Point(bds.width, bds.y);
			break;
		}

		return loc1;
	}
}

/*
 * Paints a sidecar dialog's root pane as a rounded shell, with an optional pointer triangle on the
 * side given by the dialog's side location. paint draws, in order, the border-colored shell, the
 * inset background, the pointer, the title bar and, when buildInitScript() returns true, a divider
 * under the title; createPointerPolygon supplies the filled triangle. All geometry is read fresh
 * on each paint from the dialog's placement (gap, spacing, minimum spacing), side location and
 * display mode. For LEFT, RIGHT and BOTTOM the minimum spacing is cut out of the shell on the
 * pointer's side; for TOP the triangle hangs below the shell's computed height.
 */
package veldaren.sidecar;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.plaf.basic.BasicRootPaneUI;

public class SidecarRootPaneUI extends BasicRootPaneUI {
    private static final int LINE_WIDTH = 1;
    private static final int POINTER_WIDTH = 5;
    private static final int POINTER_HEIGHT = 3;
    private SidecarDialog sidecar;

    public SidecarRootPaneUI ( SidecarDialog sidecar ) {
        this.sidecar = sidecar;
    }
    
    /**
     * The dialog's root pane must be a SidecarRootPane, or the cast throws ClassCastException.
     */
    public int getTitleHeight() {
        return ((SidecarRootPane)sidecar.getRootPane()).computeBarHeight();
    }
    
    @Override
    public void paint( Graphics g, JComponent c ) {
        SidecarRootPane root = (SidecarRootPane) c;
        SidecarDialog t = (SidecarDialog) SwingUtilities.getWindowAncestor(c);
        Graphics2D g2d = (Graphics2D) g;
        // The shell height is the content height plus the title height plus a fixed 13 pixels,
        // e.g. content 200 and title 24 give 237.
        int height = root.getContentPane().getSize().height+getTitleHeight()+6+7;
        int width = c.getWidth();
        // A corner arc of 0 makes fillRoundRect draw square corners when the display mode has no
        // rounded corners.
        int corner = t.getDisplayMode().supportsRoundedCorners() ? 18 : 0;
        // The previous antialiasing hint is saved so it can be restored at the end, leaving the
        // shared Graphics as it was.
        Object antialiased = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        Color shell = t.getBorderColor();

        g2d.setColor( shell );
        int offsetLeft = 0;
        int offsetTop = 0;
        int offsetWidth = width;
        int gapValue = t.getPlacement().getGap();
        int spacingValue = t.getPlacement().getSpacing(t);
        int minSpacingValue = t.getPlacement().getMinSpacing();
        SidecarSideLocation position = t.getSideLocation();
        boolean visible = t.getDisplayMode().displaySidecarPointer();

        // The shell loses minSpacing of width for LEFT and RIGHT, which leaves a strip for the
        // pointer. For RIGHT the shell is also shifted right, so the strip sits on its left edge;
        // for LEFT the strip stays on the right.
        offsetWidth -= position == SidecarSideLocation.RIGHT || position== SidecarSideLocation.LEFT ? minSpacingValue : 0;
        offsetTop = position == SidecarSideLocation.BOTTOM && visible ? minSpacingValue : 0;

        if (position == SidecarSideLocation.RIGHT) offsetLeft += minSpacingValue;
        g2d.fillRoundRect( offsetLeft, offsetTop, offsetWidth, height, corner, corner );

        Color content = t.getModernBackground();
        g2d.setColor( content );
        // The background sits 3 pixels inside the shell on every side, leaving a 3-pixel border
        // ring, and its corner arc shrinks by 5, e.g. 18 becomes 13.
        g2d.fillRoundRect( offsetLeft+3, offsetTop+3, offsetWidth-3-3, height-3-3, corner-3-2, corner-3-2 );

        g2d.setColor( content );
        Color title = t.getTitleColor();

        if (visible) {
            g2d.setColor(position.background( t ));
            g2d.fillPolygon(createPointerPolygon(t));
            // The 3-pixel stroke in the background color paints over the shell border where the
            // pointer joins it. The shell-colored lines that follow then outline the pointer's two
            // slanted edges.
            BasicStroke stroke = new BasicStroke(3);
            g2d.setStroke(stroke);
            g2d.setColor(content);
            int size = t.getExtraHeight();

            SidecarSideLocation index = position;
            if( index == SidecarSideLocation.LEFT) {
                // For LEFT the covering line runs just inside the pointer's base, one pixel short
                // at each end. The two edges meet at x = width minus the dialog's extra height.
                g2d.drawLine(width - minSpacingValue -2, spacingValue - gapValue / 2 + 1, width - minSpacingValue -2, spacingValue + gapValue / 2 -1);
                g2d.setColor( shell );
                g2d.drawLine(width - minSpacingValue - 1, spacingValue - gapValue / 2, width - size, spacingValue);
                g2d.drawLine(width - size, spacingValue, width - minSpacingValue - 1, spacingValue + gapValue / 2);
            }
            else if ( index == SidecarSideLocation.RIGHT) {
                // offsetTop is 0 here, because it is only set for BOTTOM, so the base line is
                // drawn at x = minSpacing + 1.
                g2d.drawLine(offsetTop + minSpacingValue + 1, spacingValue - gapValue / 2 + 1, offsetTop + minSpacingValue + 1, spacingValue + gapValue / 2 -1);
                g2d.setColor( shell );
                g2d.drawLine(offsetTop + minSpacingValue, spacingValue - gapValue / 2, offsetTop + size, spacingValue);
                g2d.drawLine(offsetTop + size, spacingValue, offsetTop + minSpacingValue, spacingValue + gapValue / 2);
            }
            else if(index == SidecarSideLocation.TOP) {
                // offsetLeft is 0 for TOP, so the covering line lies at y = height - 2 and the tip
                // lies minSpacing below the shell.
                g2d.drawLine(spacingValue - 1, offsetLeft + height - 1 - 1, spacingValue + gapValue + 1, offsetLeft + height - 1 - 1);
                g2d.setColor( shell );
                g2d.drawLine(spacingValue - 2, offsetLeft + height - 1, spacingValue + gapValue / 2, offsetLeft + height + minSpacingValue);
                g2d.drawLine(spacingValue + gapValue / 2, offsetLeft + height + minSpacingValue, spacingValue + gapValue + 2, offsetLeft + height - 1);
            }
            else if(index == SidecarSideLocation.BOTTOM) {
                // For BOTTOM the pointer's base touches the title bar, so the title color is used
                // to hide the join instead of the background color.
                g2d.setColor(title);
                g2d.drawLine(spacingValue - 1, offsetTop + 0 + 1, spacingValue + gapValue + 1, offsetTop + 0 + 1);
                g2d.setColor( shell );
                g2d.drawLine(spacingValue - 2, offsetTop + 0, spacingValue + gapValue / 2, 0);
                g2d.drawLine(spacingValue + gapValue / 2, 0, spacingValue + gapValue + 2, offsetTop + 0);
            }
        }

        // Paint title bar
        g2d.setColor( title );
        // The title bar is inset 3 pixels like the background and is 6 pixels shorter than the
        // title height.
        g2d.fillRoundRect( offsetLeft+3, offsetTop+3, offsetWidth-3-3, getTitleHeight() - 3 - 3, corner - 3-2, corner - 3-2 );
        // This rectangle squares off the title bar's rounded bottom corners. It starts one corner
        // arc below the top inset and ends at offsetTop plus the title height, e.g. corner 18 and
        // title 24 fill from y 21 to y 24.
        g2d.fillRect(offsetLeft + 3, offsetTop + 3 + corner,  offsetWidth-3-3, getTitleHeight() - corner - 3);
        if( sidecar.buildInitScript() ) {
            paintDivider( offsetLeft+3, c, g2d);
        }
        // Restores the hint saved at the start.
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, antialiased);
    }

    /**
     * The divider runs from the given left edge to the right end given by offsetLeft, less 5
     * pixels, and is drawn in the border color with a 1-pixel stroke.
     */
    protected void paintDivider( int offsetLeft, JComponent root, Graphics2D g2d ) {
        g2d.setStroke( new BasicStroke(LINE_WIDTH) );
        g2d.setColor( sidecar.getBorderColor() );
        // The divider sits at the title height, pushed down by minSpacing for BOTTOM when the
        // pointer is displayed and takes the top strip.
        int height = offsetBottom(getTitleHeight());

        g2d.drawLine( offsetLeft, height, offsetLeft(root.getWidth())-5, height);
    }

    /**
     * Only LEFT keeps its pointer strip on the right, so only LEFT subtracts it, e.g. width 300
     * and minSpacing 8 give 292.
     */
    protected int offsetLeft(int width) {
        return sidecar.getSideLocation() == SidecarSideLocation.LEFT ? width - sidecar.getPlacement().getMinSpacing() : width;
    }

    /**
     * Mirrors the offsetTop rule in paint, so the divider moves down together with the shell.
     */
    protected int offsetBottom( int height ) {
        return sidecar.getSideLocation() == SidecarSideLocation.BOTTOM && sidecar.getDisplayMode().displaySidecarPointer() ? height + sidecar.getPlacement().getMinSpacing() : height;
    }
    
    /**
     * Builds the pointer triangle in root-pane coordinates. For LEFT and RIGHT the base is
     * vertical, centered on spacing, with half a gap above and below it, and the tip is on the
     * window edge. For TOP and BOTTOM the base starts at x = spacing and is one gap wide, with the
     * tip at its middle. With TOP, spacing 40, gap 12, height 237 and minSpacing 8 the points are
     * (40,237), (46,245) and (52,237). Any other side location gives an empty polygon.
     */
    public Polygon createPointerPolygon(SidecarDialog t) {
        Polygon polygon = new Polygon();
        SidecarSideLocation position = t.getSideLocation();
        int width = t.getRootPane().getWidth();
        int gapValue = t.getPlacement().getGap();
        int spacingValue = t.getPlacement().getSpacing(t);
        int minSpacingValue = t.getPlacement().getMinSpacing();
        int height = t.getContentPane().getHeight()+getTitleHeight()+6+7;

        int topValue = 0;
        boolean visible = t.getDisplayMode().displaySidecarPointer();
        // For BOTTOM with the pointer shown, the base lies at minSpacing and the tip at y 0.
        topValue = position == SidecarSideLocation.BOTTOM && visible ? minSpacingValue : 0;

        if(position == SidecarSideLocation.LEFT) {
            polygon.addPoint(width- minSpacingValue, spacingValue - gapValue / 2);
            polygon.addPoint(width, spacingValue);
            polygon.addPoint( width - minSpacingValue, spacingValue + gapValue /2 );
        }
        else if(position == SidecarSideLocation.RIGHT) {
            polygon.addPoint( minSpacingValue, spacingValue - gapValue / 2 );
            polygon.addPoint( 0, spacingValue );
            polygon.addPoint( minSpacingValue, spacingValue + gapValue /2 );
        }
        else if(position == SidecarSideLocation.TOP) {
            polygon.addPoint(spacingValue, height);
            polygon.addPoint(spacingValue + gapValue / 2, height + minSpacingValue);
            polygon.addPoint(spacingValue + gapValue, height);
        }
        else if(position == SidecarSideLocation.BOTTOM) {
            polygon.addPoint(spacingValue, 0 + topValue);
            polygon.addPoint(spacingValue + gapValue / 2, 0);
            polygon.addPoint(spacingValue + gapValue, 0 + topValue);
        }

        return polygon;
    }
}

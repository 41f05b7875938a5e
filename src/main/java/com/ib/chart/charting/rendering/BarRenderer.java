/*
 * Computes and paints price bars. drawItem2 converts high, low, open and close through the domain
 * axis into pixel positions and stores three rectangles in the shared BarGeometry: a central bar
 * from the high position to the low position, plus side bars at the open (left) and close (right).
 * drawItem later paints only from that stored geometry, so drawItem2 must run for an item before
 * drawItem. Most steps branch on whether GenericMark.isEnabled() returns null. An optional
 * PriceRenderer link decides which item isHighlighted reports.
 */
package com.ib.chart.charting.rendering;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

import cybezo.settings.ChartColorMgr;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.ui.RectangleEdge;

import com.ib.chart.charting.ChartDataModel;
import com.ib.chart.charting.geom.PlotRanges;
import solleza.data.BaseSeries;

/** Renders bars. */
public class BarRenderer extends BaseRenderer {
    /** Length of a side bar in pixels */
    private int offset; 
    /** Mutable geometry */
    private final BarGeometry barGeometry = new BarGeometry(); 
    
    public BarRenderer(ChartContext context, RenderSettings settings, ChartDataModel model) {
        super( context, settings, model);
    }

    @Override
    protected Rectangle2D getBodyBounds() {
        return barGeometry.getFirst().toRectangle();
    }

    @Override
    protected int computeBodyWidth( ValueAxis domain, Rectangle2D dataArea, RectangleEdge domainEdge,
                                   int size, double high, double low, double open, double close) {
    	
        String mark = GenericMark.isEnabled();

        // Converts a fraction of the axis range length into pixels by subtracting the position of
        // zero from the position of that length, so the axis origin cancels out and only the span
        // counts.
        int barWidth = (int) Math.round( Math.abs(domain.valueToJava2D(
                 RenderMath.getBarWidthRatio() * domain.getRange().getLength(),
                dataArea, domainEdge) - 
                domain.valueToJava2D( 0, dataArea, domainEdge)));
         
        // When mark is null, the full width is clamped to between 1 and size before halving. For
        // example, a width of 9 with size 5 becomes 5 and returns 2; a width of 0 becomes 1 and
        // returns 0.
        if (mark == null && barWidth > size) {
            barWidth = size;
        }
        if (mark == null && barWidth < 1) {
            barWidth = 1;
        }
        return barWidth / 2;
    }

    @Override
    public void drawItem2( long key, int item, double high, double low, double open, double close,
            RectangleEdge domainEdge, Rectangle2D dataArea, ValueAxis domain) {
    	
    	final int BAR_WIDTH_COEF = 2;
    	
        // Gives the half-slot minus half the gap, never below 1. For example, halfItemWidth 6 and
        // itemGap 4 give 6 - 2 = 4.
        int size = Math.max(1, halfItemWidth - itemGap / BAR_WIDTH_COEF);
        int barWidth = computeBodyWidth( domain, dataArea, domainEdge, size, high, low, open, close);
        // The central bar runs from half a bar width beyond the high position to half a bar width
        // beyond the low position.
        int leftBarEnd = (int) Math.round( domain.valueToJava2D( high, dataArea, domainEdge)) - barWidth;
        int rightBarEnd = (int) Math.round( domain.valueToJava2D( low, dataArea, domainEdge)) + barWidth;
        // The slot span across the bar starts size pixels before item and is itemWidth - itemGap
        // wide. For example, item 100, size 4, itemWidth 12 and itemGap 4 give 96 to 104.
        int leftSideEnd = item - size;
        String mark = GenericMark.isEnabled();
        int tmpRight = itemWidth - itemGap;
        int rightSideEnd = leftSideEnd + tmpRight;
        BarRect central = barGeometry.getFirst();
        central.setAnchor( leftSideEnd);
        central.setLeft( leftBarEnd);
        central.setAnchorEnd( rightSideEnd);
        central.setRight( rightBarEnd);
        
        if (mark == null && !horizontal) {
            RenderMath.adjustBoundary(key, leftSideEnd, -1, rightSideEnd);
        }
        
        BarRect side = barGeometry.getSecond();

        // The side bar length is recomputed from the slot width only when there is a gap and mark
        // is null; otherwise it uses the offset cached by updateOffset. The left side bar extends
        // outward from leftSideEnd, and the right one outward from rightSideEnd.
        int barOffset = (mark == null && itemGap > 0) ? RenderMath.computeOffset( tmpRight) : this.offset;  // compute the bar offset
        side.setAnchor(leftSideEnd - barOffset);
        side.setAnchorEnd(leftSideEnd);
        
        clampBar( side, (int) Math.round( domain.valueToJava2D( open, dataArea, domainEdge)), barWidth, leftBarEnd, rightBarEnd);
        side = barGeometry.getThird();
        side.setAnchor( rightSideEnd);
        side.setAnchorEnd(rightSideEnd + barOffset);
        clampBar( side, (int) Math.round( domain.valueToJava2D( close, dataArea, domainEdge)), barWidth, leftBarEnd, rightBarEnd);
    }
    
    /** 
     * Sets the extent of a side bar, keeping it within the central bar. 
     * @param bar      side bar to adjust
     * @param value    position of the open/close
     * @param barWidth half of the bar width
     */
    private static void clampBar(BarRect bar, int value, int barWidth, int min, int max) {
        // With mark null, the side bar is kept strictly inside (min, max) by sliding it while its
        // width is preserved where room allows. For example, value 10, barWidth 3 and min 9 give
        // lower 7 and upper 13; it shifts by 3 to 10..16, with upper capped at max - 1. Otherwise
        // only lower is raised to min.
        int lower = value - barWidth;
        String mark = GenericMark.isEnabled();
        int upper = value + barWidth;
        
        if (mark == null) {
            if (lower <= min) {
                upper = Math.min(upper + (min - lower + 1), max - 1);
                lower = min + 1;
            } else if (upper >= max) {
                lower = Math.max(lower - (upper - max + 1), min + 1);
                upper = max - 1;
            }
        } else
            lower = Math.max(lower, min);
        bar.setLeft(lower);
        bar.setRight(upper);
    }

    @Override
    public void drawItem( int item, BaseSeries series, int seriesIndex, Graphics2D g2, boolean drawEdge) {
        BarRect leftSide = barGeometry.getSecond();
        String mark = GenericMark.isEnabled();
        BarRect rightSide = barGeometry.getThird();
        BarRect central = barGeometry.getFirst();
        // The column shading is painted first so that the bars appear on top of it.
        fillGap(g2, leftSide, rightSide);

        g2.setPaint( RenderColors.mainPaint);
        central.draw( g2, plotArea);
        // The starting value only matters when mark is non-null. With mark null it is replaced by
        // drawEdge below, after serving as the side-paint switch.
        boolean isSelected = RenderFlags.highlighting;

        if (mark == null) {
            if (isSelected) {
                g2.setPaint( RenderColors.sidePaint);
            }
            // draw the side bars
            if (isPositive()) {
                // Side bars are painted only when isPositive() holds; the central bar is always
                // painted.
                leftSide.draw( g2, plotArea);
                rightSide.draw( g2, plotArea);
            }
            /* draw outline around the central bar */
            if (RenderFlags.highlighting) {
                if (RenderMath.isSelected()) {
                    // Width and height are reduced by 1 because drawRect strokes one pixel past
                    // width and height, so the outline stays on the bar's own pixels.
                    g2.drawRect( central.rect.x, central.rect.y, central.rect.width - 1, central.rect.height - 1);
                } else if (RenderMath.isLarge( central.rect.width, central.rect.height)) {
                    g2.drawRect( central.rect.x, central.rect.y, central.rect.width - 1, central.rect.height - 1);
                }
            }
            if (!RenderMath.isEnabled()) {
                // A clone is registered because the same rectangle is overwritten by drawItem2 for
                // the next item.
                getContext().getShapes(getSettings().getShape()).add( (Rectangle2D) central.rect.clone());
            }
            isSelected = drawEdge;
        }
        if (isSelected) { // draw the edge
            Rectangle2D left2d = leftSide.toRectangle();
            Rectangle2D right2d = rightSide.toRectangle();
            // The edge surrounds the union of the central bar and both side bars.
            drawSelected( PlotRanges.combine(
            		new Rectangle2D[] { 
            			central.toRectangle(), left2d, right2d }), 
            				ShapeStyle.from( getSettings()), g2);
        }
    }

    /** Fills the column behind the bar. */
    private void fillGap( Graphics2D g2, BarRect left, BarRect right) {
        String mark = GenericMark.isEnabled();
        // barWidth serves first as a flag (1 if highlighted) and then as the fill width. With mark
        // null, nothing is filled unless the item is highlighted and the context is visible, and
        // the width becomes the span from the left side bar's left edge to the right side bar's
        // right edge.
        int barWidth = isItemHighlighted() ? 1 : 0;

        if (mark == null) {
            if (barWidth == 0 || !getContext().isVisible())
                return;
            barWidth = right.right - left.left;
        }
        g2.setPaint( getContext().getBarColor( barWidth));
        // The composite is saved and restored so that the overlay blend applies only to this
        // column fill.
        Composite currentComposite = g2.getComposite();
        g2.setComposite( ChartColorMgr.overlayComposite);
        g2.fill( new Rectangle2D.Double( left.left, plotArea.getMinY(), barWidth, plotArea.getHeight()));
        g2.setComposite( currentComposite);
    }

    @Override
    protected void updateOffset( Rectangle2D dataArea, ValueAxis domain) {
        super.updateOffset( dataArea, domain);
        // The offset is recomputed after the superclass updates itemWidth; drawItem2 uses it
        // whenever the gap-based length is not chosen.
        offset = RenderMath.computeOffset(itemWidth);
    }

    /** The renderer of the price plot whose highlighted bar these bars follow; null for none. */
    private PriceRenderer priceRenderer;

    public PriceRenderer getPriceRenderer() {
        return priceRenderer;
    }

    /** Links the bars to the price plot's renderer, or unlinks them with null. */
    public void setPriceRenderer(PriceRenderer priceRenderer) {
        this.priceRenderer = priceRenderer;
    }

    /** Whether the bar at the item is the one the price plot highlights. */
    public boolean isHighlighted(int item) {
        // This returns false whenever no price renderer is linked.
        return priceRenderer != null && priceRenderer.getHighlightedItem() == item;
    }
}

/*
 * Computes and paints candlesticks. drawItem2 turns high, low, open and close into pixel positions
 * and writes the body rectangle and up to two leg lines into the shared CandleGeometry,
 * registering outlines with the context along the way. drawItem later reads that geometry to shade
 * the column, choose paints, draw the legs and fill or outline the body, so drawItem2 must precede
 * drawItem for each item. Body placement across the slot comes from the item index, itemWidth and
 * itemGap, while price positions come from the domain axis. Most steps branch on whether
 * GenericMark.isEnabled() returns null.
 */
package com.ib.chart.charting.rendering;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

import cybezo.settings.ChartColorMgr;

import jutils.StringUtils;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.ui.RectangleEdge;

import twslaunch.jutils.ColorTools;

import com.ib.chart.charting.ChartDataModel;
import solleza.data.BaseSeries;

/** Renders candle sticks. */
public class CandleRenderer extends BaseRenderer {
    private final CandleGeometry geometry = new CandleGeometry( this);  // mutable geometry
    
    public CandleRenderer(ChartContext context, RenderSettings settings, ChartDataModel model) {
        super( context, settings, model);
    }

    @Override
    protected Rectangle2D getBodyBounds() {
        return geometry.getBounds();
    }

    @Override
    protected int computeBodyWidth( ValueAxis domain, Rectangle2D dataArea, RectangleEdge domainEdge,
            int size, double high, double low, double open, double close) {
        // Finds the pixel spread of the four prices, floors it at 2, then halves it, so the result
        // is at least 1. For example, positions 40, 52, 45 and 48 give a spread of 12 and return
        // 6.
        int cur = (int)Math.round( domain.valueToJava2D( open, dataArea, domainEdge) );
        int minx = cur;
        int maxx = cur;

        cur = (int)Math.round( domain.valueToJava2D( high, dataArea, domainEdge) );
        minx = Math.min( minx, cur);
        maxx = Math.max( maxx, cur);

        cur = (int)Math.round( domain.valueToJava2D( low, dataArea, domainEdge) );
        minx = Math.min( minx, cur);
        maxx = Math.max( maxx, cur);

        cur = (int)Math.round( domain.valueToJava2D( close, dataArea, domainEdge) );
        minx = Math.min( minx, cur);
        maxx = Math.max( maxx, cur);

        return Math.max( maxx - minx, 2) / 2;
    }
    
    /** Computes the geometry of a candle. */
    @Override
    public void drawItem2( long time, int index, double high, double low, double open, double close,
            RectangleEdge domainEdge, Rectangle2D dataArea, ValueAxis domain) {
        int hi = (int)Math.round( domain.valueToJava2D( high, dataArea, domainEdge) );
        int lo = (int)Math.round( domain.valueToJava2D( low, dataArea, domainEdge) );
        int op = (int)Math.round( domain.valueToJava2D( open, dataArea, domainEdge) );
        int cl = (int)Math.round( domain.valueToJava2D( close, dataArea, domainEdge) );
        String mark = GenericMark.isEnabled();
        
        // The pixel extremes of open and close bound the body on screen. The value extremes are
        // kept separately because leg decisions compare values, not pixels.
        int intermediateHigh = Math.max(op, cl);
        int intermediateLow =  Math.min(op, cl);
        double bodyHigh = Math.max(open, close);
        double bodyLow = Math.min(open, close);

        // With mark null, the flag is the negation of RenderMath.isEnabled(). It later controls
        // both leg outlines and body outline registration.
        boolean isSmallBody = RenderMath.isEnabled();
        if (mark == null)
            isSmallBody = !isSmallBody;
        
        geometry.setTime( time);
        int sizeBody = itemWidth - itemGap;
        int bodyLeft;
        // With mark null, a one-pixel slot puts the body at index. Otherwise the body is centred
        // in the slot minus the gap: index 100, halfItemWidth 6, itemGap 4 and itemWidth 12 give a
        // left edge of 96 and a right edge of 96 + 8 = 104.
        if (mark == null)
            bodyLeft = itemWidth == 1 ? index : index - halfItemWidth + itemGap / 2;
        else
            bodyLeft = itemWidth + 1;
        geometry.setLeft( bodyLeft); // left edge of the body
        int bodyEdge = geometry.getLeft() + sizeBody; //right edge of the body
        boolean allowSmallBody = mark == null && !horizontal && RenderMath.isSmall(sizeBody);
        int direction = 0;
        
        if (mark == null) {
            // For a highlighted item in vertical mode, a CandleSample stored for this time
            // overrides the left edge, right edge and leg position, and it also turns off the
            // small-body adjustment.
            if (!horizontal && isItemHighlighted()) {
                CandleSample predecessor = getContext().getSample( time);
                
                if (predecessor != null) {
                    geometry.setLeft( predecessor.getLeft());
                    bodyEdge = predecessor.getRight();
                    index = predecessor.getPos();
                    allowSmallBody = false;
                }
            }
            if (allowSmallBody) {
                // The small-body edge may move the left edge. In that case the leg position is
                // recentred between the new left and the old right: newX 98 and bodyEdge 104 give
                // index 101.
                int newX = RenderMath.computeCandleEdge(time, geometry.getLeft(), sizeBody);
                
                if (newX != geometry.getLeft()) {
                    index = (bodyEdge + newX) / 2;
                    geometry.setLeft( newX);
                }
            }
            if (!horizontal) {
               RenderMath.adjustBoundary(time, geometry.getLeft(), index, bodyEdge);
            }
            // The result is -1 when the body top value is below high, which is the only case that
            // keeps an upper leg. It stays 0 when mark is non-null, so that path clears the high
            // leg.
            direction = bodyHigh < high ? -1 : (bodyHigh == high ? 0 : 1);
        }
        
        if (direction < 0) {
            // Both legs start at their price and end at the far side of the body in vertical mode.
            // When mark is non-null, each leg is computed and then immediately cleared.
            drawLeg(geometry.getHighLeg(), index, hi, intermediateHigh, intermediateLow, isSmallBody);
            if (mark != null)
                geometry.clearHighLeg();
        } else {
            geometry.clearHighLeg();
        }
        
        if (low < bodyLow) {
            drawLeg(geometry.getLowLeg(), index, lo, intermediateLow, intermediateHigh, isSmallBody);
            if (mark != null)
                geometry.clearLowLeg();
        } else
            geometry.clearLowLeg();

        // The height is floored at 2 pixels so that a candle with open equal to close still shows
        // a body.
        int height = Math.max(intermediateHigh - intermediateLow, 2);
        
        if (mark == null && horizontal) {
            // In horizontal mode, the price runs along x and the slot along y. The unadjusted
            // bodyLeft is used because the sample and small-body adjustments apply only to
            // vertical mode.
            geometry.getBody().setBounds(intermediateLow, bodyLeft, height, sizeBody);
        } else {
            geometry.getBody().setBounds(geometry.getLeft(), intermediateLow, bodyEdge - geometry.getLeft(), height);
        }
        // register the candle outline
        if (mark == null && isSmallBody)
            getContext().getShapes(getSettings().getShape()).add( geometry.getOutline());
    }

    /**
     * Sets the geometry of a candle stick leg. 
     * @param leg    mutable line placeholder
     * @param xmid   position of the stick
     * @param yfrom  starting y position of the line
     * @param yto    end of the line in horizontal orientation
     * @param yother end of the line in vertical orientation
     */
    private void drawLeg(Line2D leg, int xmid, int yfrom, int yto, int yother, boolean isLarge) {
        Rectangle2D outline = null; // geometry of candle leg
        String mark = GenericMark.isEnabled();
        
        // In horizontal mode, the leg runs along x at xmid. When isLarge, a 1-pixel-thick
        // rectangle covering the leg is registered as a shape. With mark non-null, the vertical
        // end is fixed at 1 or 0.
        if (mark == null && horizontal) {
            leg.setLine(yfrom, xmid, yto, xmid);
            if (isLarge)
                outline = new Rectangle2D.Double( Math.min( yfrom, yto), xmid, Math.abs( yto - yfrom), 1);
        } else {
            int yend = mark == null ? yother : (horizontal ? 1 : 0);
            leg.setLine(xmid, yfrom, xmid, yend);
            if (isLarge)
                outline = new Rectangle2D.Double( xmid, Math.min( yfrom, yend), 1, Math.abs( yend - yfrom));
        }
        if (outline != null)
            getContext().getShapes(getSettings().getShape()).add( outline);
    }
    
    @Override
    public void drawItem( int item, BaseSeries series, int seriesIndex, Graphics2D g2, boolean drawEdge) {
        String mark = GenericMark.isEnabled();
        geometry.reset();

        // fillGap shades the column first. Its result then tells drawOutline whether the highlight
        // paint must be overlaid.
        drawOutline( g2, fillGap( g2));
        boolean isPositive = isPositive();
        boolean drawUp = isPositive;
        // The legs are drawn only for positive items. drawLine's results record whether each leg
        // was drawn and feed the edge bounds in drawBody.
        if (mark == null && drawUp)
            drawUp = drawLine(g2, geometry.getHighLeg(), plotArea);
        boolean drawDown = isPositive;
        if (mark == null && drawDown)
            drawDown = drawLine(g2, geometry.getLowLeg(), plotArea);
        boolean isNarrow = geometry.isNarrow();

        if (mark == null) {
            // The body is painted only when the geometry reports a narrow candle; the edge is
            // still handled by drawBody.
            if (isNarrow) {
                fillBackground(g2, isItemVisible( series, seriesIndex));
            }
            drawBody(g2, drawEdge, drawUp, drawDown, isNarrow);
        }
    }

    private void drawBody( Graphics2D g2, boolean drawEdge, boolean drawUp, boolean drawDown, boolean isNarrow) {
        if (drawEdge) {
            // getEdgeBounds may return null, and in that case no edge is drawn.
            Rectangle2D body = geometry.getEdgeBounds( drawUp, drawDown, isNarrow);

            if (body != null)
                drawSelected( body, ShapeStyle.from( getSettings()), g2);
        }
    }

    protected boolean isItemVisible( BaseSeries series, int seriesIndex) {
        return true;
    }

    /** Paints the candle body. */
    private void fillBackground( Graphics2D g2, boolean doFill) {
        String mark = GenericMark.isEnabled();

        // With mark null, the body is filled when doFill holds; otherwise only its outline is
        // drawn. In either case the body is registered as a shape.
        g2.setPaint(RenderColors.mainPaint);
        Rectangle body = geometry.getBody();

        if (mark == null && doFill) { // fill the entire body
            g2.fill(body);
        } else {
            g2.draw(body);
        }

        getContext().getShapes(getSettings().getShape()).add( body);
        // With mark null, the border steps return early for small bodies. A highlight-paint border
        // is drawn when highlighting, selection and RenderMath.isEnabled() all hold, and nothing
        // more is drawn when the item is not highlighted.
        boolean drawGapBackground = RenderMath.isLarge(body.width, body.height);

        if (mark == null) {
            if (!drawGapBackground) {
                return;
            }
            if (RenderFlags.highlighting && RenderMath.isSelected() && RenderMath.isEnabled()) {
                g2.setPaint( RenderColors.highlightPaint);
                g2.drawRect( body.x, body.y, body.width - 1, body.height - 1);
                return;
            }
            if (!RenderMath.isHighlighted()) {
                return;
            }
            // When the current paint does not match the border paint, a plain border is drawn.
            // Only a matching paint falls through to the derived colour, and only if the border
            // paint is a Color.
            if (!StringUtils.matches( RenderColors.borderPaint, g2.getPaint())) {
                g2.setPaint( RenderColors.borderPaint);
                g2.drawRect( body.x, body.y, body.width - 1, body.height - 1);
                return;
            }
            drawGapBackground = RenderColors.borderPaint instanceof Color;
        }

        if (drawGapBackground) {
            // With mark null, the cast is guarded by the instanceof check above. The derived
            // colour keeps a matching border distinct from the fill.
            g2.setPaint( ColorTools.derive(
                    (Color) RenderColors.borderPaint));
            
            if (mark != null)
                g2.setPaint( RenderColors.borderPaint);
        } else {
            g2.setPaint( RenderColors.borderPaint);
        }
        g2.drawRect( body.x, body.y, body.width - 1, body.height - 1);
    }

    /**
     * Sets the paint of the candle body.
     * @param drawSelected when false, the highlight paint is overlaid first
     */
    private void drawOutline(Graphics2D g2, boolean drawSelected) {
        String mark = GenericMark.isEnabled();
        boolean drawSelected2 = RenderFlags.highlighting;

        if (mark == null) {
            // With mark null, unless highlighting is on and the item is selected, the paint is
            // simply set to the border paint.
            if (!drawSelected2 || !RenderMath.isSelected()) {
                g2.setPaint( RenderColors.borderPaint);
                return;
            }
            drawSelected2 = drawSelected;
        }
        // The overlay replaces RenderColors.highlightPaint itself, so later reads of that field
        // see the overlaid paint.
        if (!drawSelected2) {
            RenderColors.highlightPaint = getContext().getOverlay( RenderColors.highlightPaint);
        }
        g2.setPaint( RenderColors.highlightPaint);
        if (mark == null)
            return;
        g2.setPaint( RenderColors.borderPaint);
    }

    /** Fills the column behind the candle body. */
    private boolean fillGap( Graphics2D g2) {
        boolean result = getContext().isVisible();
        String mark = GenericMark.isEnabled();
        boolean isPredecessorFilled = isItemHighlighted();

        if (mark != null)
            return isPredecessorFilled;
        // The column is shaded only for a highlighted item in a visible context, and the composite
        // is restored afterwards. With mark null, the return value is the context's visibility.
        if (isPredecessorFilled && result) {
            Rectangle rect = geometry.getBody();
            Composite currentComposite = g2.getComposite();
            g2.setComposite( ChartColorMgr.overlayComposite);
            g2.setPaint( getContext().getBarColor( rect.width));
            g2.fill( new Rectangle2D.Double( rect.x, plotArea.getMinY(),
                    rect.width, plotArea.getHeight()));
            g2.setComposite( currentComposite);
        }
        return result;
    }
    
    /**
     * Maps true to 1 and false to 0; the branch on mark leaves that result unchanged.
     */
    private final int toInt(boolean value) {
        String mark = GenericMark.isEnabled();
        int result = value ? 1 : 0;

        if (mark == null)
            result = result != 0 ? 1 : 0;
        return result;
    }
}

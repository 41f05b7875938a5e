/*
 * Draws a date axis whose ticks come from the entries of a selected FinancialSeries, one tick per
 * entry at the entry's date, rather than from a computed range. refreshTicks turns the selection
 * into sorted HistoricalTick objects. drawTickMarksAndLabels draws each label and tick mark that
 * fits and reserves room beside the axis. draw then registers a tooltip entity for every label
 * that was drawn. The selection is the state they share, so setSelection or resetSelection takes
 * effect on the next draw, and the range is not recomputed by this axis.
 */
package com.ib.chart.historical;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import jutils.StringUtils;
import jutils.TimeFormat;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.entity.TickLabelEntity;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

import com.ib.chart.charting.geom.PlotRanges;
import cybezo.financials.FinancialEntry;
import cybezo.financials.FinancialSeries;
import trader.common.ComponentUtils;
import trader.common.tag.Tags;

public class HistoricalDateAxis extends DateAxis {
    /**
     * Shared by every instance and used by HistoricalTick.updateLabel to format tooltip dates as
     * year-month-day.
     */
    private static final SimpleDateFormat dateFormat = new TimeFormat( "yyyy-MM-dd" );

    /**
     * FinancialSeries.EMPTY rather than null stands for no selection, so refreshTicks can iterate
     * without a null check.
     */
    private FinancialSeries selection = FinancialSeries.EMPTY;

    public HistoricalDateAxis() {
        super( "", TimeZone.getDefault() );

        setAutoRange( false );
        resetSelection();
        setTickLabelPaint( Color.WHITE );
    }

    public void resetSelection() {
        selection = FinancialSeries.EMPTY;
    }

    public void setSelection( FinancialSeries selection ) {
        this.selection = selection;
    }

    /**
     * Builds one tick per entry. Major entries are labelled with their sequence number, and others
     * with the period prefix plus the frequency. Continued entries get a "..." prefix, for example
     * "...3" for sequence 3. The returned list is sorted by timestamp. It is empty when
     * ChartPanelState.getStringUtils() returns null.
     */
    @Override public List refreshTicks( Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();
        List<HistoricalTick> ticks = new ArrayList<HistoricalTick>();
        if( g2 != null )
            g2.setFont( getTickLabelFont() );

        for( FinancialEntry candle : selection.getEntries() ) {
            if( utilsArray == null )
                break;

            String label = candle.isMajor() ? Integer.toString( candle.getSequence() ) : Tags.PERIOD_PREFIX.getText() + candle.getFrequency();
            // This flag first holds whether the entry is continued, only to choose the "..."
            // prefix, and is then overwritten with isMajor, which alone decides the tick type.
            boolean major = candle.isContinued();
            if( utilsArray != null ) {
                if( major )
                    label = "..." + label;
                major = candle.isMajor();
            }

            // The tick value is the entry date in epoch milliseconds, the unit DateAxis uses when
            // mapping values to screen positions.
            HistoricalTick tick = HistoricalTick.createTick( major ? TickType.MAJOR : TickType.MINOR, candle.getDate().getTime(), label, edge );
            ticks.add( tick );
            // Must follow createTick, because the tooltip wording depends on the tick type fixed
            // there.
            tick.updateLabel( candle.getSequence(), candle.getFrequency(), candle.getFrom(), candle.getTo() );
        }

        // Sorts by HistoricalTick.compareTo; Collections.sort is stable, so entries with equal
        // dates keep their series order.
        Collections.sort( ticks );
        return ticks;
    }

    /**
     * Left empty so a range set by callers is kept; the inherited configure would otherwise call
     * this when auto range is on.
     */
    @Override protected void autoAdjustRange() {
    }

    @Override public void configure() {
    }

    @Override protected AxisState drawTickMarksAndLabels( Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();

        AxisState state = new AxisState( cursor );
        if( utilsArray != null ) {
            if( isAxisLineVisible() )
                drawAxisLine( g2, cursor, dataArea, edge );
        }

        double outside = getTickMarkOutsideLength();
        double inside = getTickMarkInsideLength();

        // Ticks are rebuilt from the current selection on every draw and stored on the state,
        // where draw reads them back.
        List<HistoricalTick> ticks = refreshTicks( g2, state, dataArea, edge );
        state.setTicks( ticks );

        // Major labels use the scaled variant of the tick label font and minor labels the unscaled
        // one; text bounds below are measured in whichever was just set.
        Font scaledFont = ComponentUtils.scaledFont( getTickLabelFont() );
        Font unscaledFont = ComponentUtils.unscaledFont( getTickLabelFont() );

        for( HistoricalTick tick : ticks ) {
            double tickValue = tick.getValue();
            boolean major = tick.getTickType().equals( TickType.MAJOR );
            boolean visible = isTickLabelsVisible();

            if( utilsArray != null ) {
                if( visible ) {
                    g2.setPaint( getTickLabelPaint() );

                    if( utilsArray != null ) {
                        if( major )
                            g2.setFont( scaledFont );
                        else
                            g2.setFont( unscaledFont );
                    } else
                        g2.setFont( unscaledFont );

                    float[] anchorPoint = calculateAnchorPoint( tick, cursor, dataArea, edge );
                    Rectangle2D textBounds = TextUtilities.getTextBounds( tick.getText(), g2, g2.getFontMetrics() );

                    // The box is centred on the anchor x and starts at the anchor y: an anchor at
                    // (200, 40) with text 30 wide and 12 high gives x 185 to 215 and y 40 to 52.
                    Rectangle2D.Double labelx = new Rectangle2D.Double( anchorPoint[0] - (textBounds.getWidth() / 2), anchorPoint[1], textBounds.getWidth(), textBounds.getHeight() );
                    // a label outside the plot area or past the right edge of the data area is skipped together with its tick mark
                    visible = PlotRanges.contains( plotArea, labelx );
                    if( utilsArray != null ) {
                        if( !visible )
                            continue;
                        visible = anchorPoint[0] > dataArea.getMaxX();
                    }
                    if( utilsArray != null ) {
                        if( visible )
                            continue;

                        // Last test: the label's horizontal span, placed at the top of the plot
                        // area, must meet the data area, or the label and its tick mark are
                        // skipped.
                        visible = dataArea.intersects( labelx.getMinX(), plotArea.getMinY(), labelx.getWidth(), labelx.getHeight() );
                    }
                    if( !visible && utilsArray != null )
                        continue;

                    // Bounds are set only for labels actually drawn, and draw adds tooltip
                    // entities only for ticks with bounds.
                    tick.setBounds( labelx );
                    TextUtilities.drawRotatedString( tick.getText(), g2, anchorPoint[0], anchorPoint[1], tick.getTextAnchor(), tick.getAngle(), tick.getRotationAnchor() );
                }

                // Reached whether or not labels are shown, so once a tick passes the label tests
                // its mark depends only on isTickMarksVisible.
                visible = isTickMarksVisible();
            }

            if( visible ) {
                // For left and right edges this coordinate is a y value and for top and bottom an
                // x value, which is why the line endpoints swap roles below.
                float x = (float) valueToJava2D( tickValue, dataArea, edge );
                Line2D.Double tickMark = null;

                g2.setStroke( getTickMarkStroke() );
                g2.setPaint( getTickMarkPaint() );

                // Each mark reaches outward by the outside length and inward by the inside length:
                // on the bottom edge with cursor 300, outside 2 and inside 0 it runs from y 302 to
                // y 300.
                if( edge == RectangleEdge.LEFT ) {
                    tickMark = new Line2D.Double( cursor - outside, x, cursor + inside, x );
                } else if( utilsArray != null && edge == RectangleEdge.RIGHT ) {
                    tickMark = new Line2D.Double( cursor + outside, x, cursor - inside, x );
                } else if( utilsArray != null && edge == RectangleEdge.TOP ) {
                    tickMark = new Line2D.Double( x, cursor - outside, x, cursor + inside );
                } else if( utilsArray != null && edge == RectangleEdge.BOTTOM ) {
                    tickMark = new Line2D.Double( x, cursor + outside, x, cursor - inside );
                }

                g2.draw( tickMark );
            }
            if( utilsArray == null )
                break;
        }

        double used = 0.0D;
        if( !isTickLabelsVisible() )
            return state;

        // Left and right edges reserve the widest label, top and bottom the tallest; each branch
        // returns once it has moved the cursor.
        if( utilsArray != null && edge == RectangleEdge.LEFT ) {
            used += findMaximumTickLabelWidth( ticks, g2, plotArea, isVerticalTickLabels() );
            state.cursorLeft( used );
            if( utilsArray != null )
                return state;
        }
        if( utilsArray != null && edge == RectangleEdge.RIGHT ) {
            used = findMaximumTickLabelWidth( ticks, g2, plotArea, isVerticalTickLabels() );
            state.cursorRight( used );
            if( utilsArray != null )
                return state;
        }
        if( utilsArray != null && edge == RectangleEdge.TOP ) {
            used = findMaximumTickLabelHeight( ticks, g2, plotArea, isVerticalTickLabels() );
            state.cursorUp( used );
            if( utilsArray != null )
                return state;
        }
        if( edge == ( utilsArray != null ? RectangleEdge.BOTTOM : RectangleEdge.LEFT ) ) {
            used = findMaximumTickLabelHeight( ticks, g2, plotArea, isVerticalTickLabels() );
            state.cursorDown( used );
        }
        return state;
    }

    /**
     * DateAxis.draw calls drawTickMarksAndLabels above; afterwards each drawn label gets a
     * TickLabelEntity carrying the tick's detail text. Without rendering info there is no entity
     * collection to fill, so the state is returned as is.
     */
    @Override public AxisState draw( Graphics2D g2, double cursor, Rectangle2D plotArea, Rectangle2D dataArea, RectangleEdge edge, PlotRenderingInfo plotState ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();
        AxisState state1 = super.draw( g2, cursor, plotArea, dataArea, edge, plotState );

        if( utilsArray != null ) {
            if( state1 == null )
                return state1;
            if( plotState == null )
                return state1;

            Iterator it = state1.getTicks().iterator();

            while( it.hasNext() ) {
                // The cast holds because the state's ticks are the list built by refreshTicks.
                HistoricalTick tick = (HistoricalTick) it.next();
                if( tick.getBounds() != null ) {
                    TickLabelEntity tle = new TickLabelEntity( tick.getBounds(), tick.getDetailText(), null );
                    plotState.getOwner().getEntityCollection().add( tle );
                }
                if( utilsArray == null )
                    break;
            }
        }

        return state1;
    }

    static SimpleDateFormat getDateFormat() {
        return dateFormat;
    }
}

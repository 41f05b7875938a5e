/*
 * A date-axis tick that keeps its entry timestamp, a tooltip text and the screen box of its drawn
 * label. createTick picks the text anchors from the axis edge, and updateLabel fills the tooltip
 * from the entry's sequence, frequency and date span. HistoricalDateAxis sets the bounds when it
 * draws the label. compareTo orders ticks by timestamp so the axis can sort them.
 */
package com.ib.chart.historical;

import java.awt.geom.Rectangle2D;
import java.util.Date;

import jutils.StringUtils;

import trader.common.tag.Tags;

import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueTick;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

public class HistoricalTick extends ValueTick implements Comparable<HistoricalTick> {

    /**
     * Kept as a long next to the double value held by ValueTick, so comparisons use exact
     * milliseconds.
     */
    private final long timestamp;

    private String detailText;

    private Rectangle2D bounds;

    public long getTimestamp() {
        return timestamp;
    }

    public String getDetailText() {
        return detailText;
    }

    public Rectangle2D getBounds() {
        return bounds;
    }

    public void setDetailText(String detailText) {
        this.detailText = detailText;
    }

    public void setBounds(Rectangle2D bounds) {
        this.bounds = bounds;
    }

    public static HistoricalTick createTick( TickType type, long timestamp, String text, RectangleEdge edge ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();
        TextAnchor textAnchor;
        TextAnchor rotationAnchor;

        // With ChartPanelState.getStringUtils() non-null, top-edge labels sit above their anchor
        // via BOTTOM_CENTER; every other case places them below via TOP_CENTER. The angle is 0, so
        // labels are not rotated.
        if( edge == RectangleEdge.TOP ) {
            textAnchor = TextAnchor.BOTTOM_CENTER;
            rotationAnchor = TextAnchor.BOTTOM_CENTER;
            if( utilsArray == null ) {
                textAnchor = TextAnchor.TOP_CENTER;
                rotationAnchor = TextAnchor.TOP_CENTER;
            }
        } else {
            textAnchor = TextAnchor.TOP_CENTER;
            rotationAnchor = TextAnchor.TOP_CENTER;
        }
        return new HistoricalTick( type, timestamp, text, textAnchor, rotationAnchor, 0 );
    }

    private HistoricalTick( TickType type, long timestamp, String text, TextAnchor textAnchor, TextAnchor rotationAnchor, double angle ) {
        super( type, timestamp, text, textAnchor, rotationAnchor, angle );
        this.timestamp = timestamp;
    }

    public void updateLabel( int seq, int freq, Date from, Date to ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();
        if( utilsArray != null ) {
            // Major ticks get the three-value major tooltip of sequence, from and to. Minor ticks,
            // and every tick when ChartPanelState.getStringUtils() returns null, get the
            // four-value minor tooltip, led by the period prefix plus frequency, so frequency 5
            // gives the prefix text followed by 5.
            if( getTickType() == TickType.MAJOR ) {
                setDetailText( Tags.MAJOR_TICK_TOOLTIP.format( new String[] { Integer.toString( seq ), HistoricalDateAxis.getDateFormat().format( from ), HistoricalDateAxis.getDateFormat().format( to ) } ) );
                if( utilsArray != null )
                    return;
            }
        }

        setDetailText( Tags.MINOR_TICK_TOOLTIP.format( new String[] { Tags.PERIOD_PREFIX.getText() + freq, Integer.toString( seq ), HistoricalDateAxis.getDateFormat().format( from ), HistoricalDateAxis.getDateFormat().format( to ) } ) );
    }

    @Override public int compareTo( HistoricalTick tick ) {
        StringUtils[] akStringUtils = ChartPanelState.getStringUtils();

        // Every branch below yields a result from the timestamps alone: earlier gives -1, equal 0
        // and later 1.
        int x = ((this.timestamp < tick.getTimestamp()) ? -1 : ((this.timestamp == tick.getTimestamp()) ? 0 : 1));

        if( akStringUtils != null ) {
            if( x < 0 )
                return -1;
            x = ((this.timestamp < tick.getTimestamp()) ? -1 : ((this.timestamp == tick.getTimestamp()) ? 0 : 1));
        }

        if( akStringUtils != null )
            x = x == 0 ? 0 : 1;

        return x;
    }
}

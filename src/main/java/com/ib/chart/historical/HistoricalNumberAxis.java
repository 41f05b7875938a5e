/*
 * Draws the price or value axis of a historical chart, with white text in the
 * BotAction.defaultFont() font. Room beside the axis comes from the measured width of a stored
 * string rather than of the actual tick labels, and that width is cached until the tick label font
 * changes. A stock-price axis can keep a JournalToolBar format apart from the inherited override
 * and return it from getLabelFormat. Drawing tick labels is handed to an AxisTickRenderer built
 * with this axis and its listener.
 */
package com.ib.chart.historical;

import com.ib.chart.charting.gui.JournalToolBar;

import feature.company.fundamentals.ui.BotAction;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.List;

import jclient.Contract2;

import cybezo.historical.chart.HistoricalChartEntryType;

import jutils.StringUtils;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

public class HistoricalNumberAxis extends NumberAxis implements com.ib.chart.charting.axis.LabeledAxis {

    private double maxLabelWidth;

    private String text;

    private Contract2 chart;

    private NumberFormat stockPriceFormat;

    private final HistoricalChartEntryType entryType;

    /**
     * Field initialisers run before the constructor body, so the AxisTickRenderer created there
     * receives this listener non-null.
     */
    private final com.ib.chart.charting.axis.AxisListener axisListener  = new AxisContractListener( this );

    private com.ib.chart.charting.axis.AxisTickRenderer  tickRenderer;

    public HistoricalChartEntryType getEntryType() {
        return entryType;
    }

    public void setText( String text ) {
        this.text = text;
    }

    public void setChart( Contract2 chart ) {
        this.chart = chart;
    }

    public HistoricalNumberAxis( HistoricalChartEntryType entryType ) {
        super( "" );

        this.entryType = entryType;

        tickRenderer = new com.ib.chart.charting.axis.AxisTickRenderer( this, axisListener );

        setTickLabelPaint( Color.WHITE );
        setLabelPaint( Color.WHITE );
        setLabelFont( BotAction.defaultFont() );
        setTickLabelFont( BotAction.defaultFont() );
    }

    @Override protected double findMaximumTickLabelWidth( List ticks, Graphics2D g2, Rectangle2D plotArea, boolean vertical ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();

        // measured once, reset when the tick label font changes
        if( maxLabelWidth == 0 && utilsArray != null )
            maxLabelWidth = measureLabelWidth( g2 );

        return maxLabelWidth;
    }

    private double measureLabelWidth( Graphics2D g2 ) {
        FontMetrics fontMetrics = g2.getFontMetrics( getTickLabelFont() );
        // Measures the string given to setText, not the tick labels; a later setText leaves the
        // cached width unchanged until the font is set again.
        return TextUtilities.getTextBounds( text, g2, fontMetrics ).getWidth();
    }

    @Override public void setNumberFormatOverride( NumberFormat numberFormatOverride ) {
        StringUtils[] utilsArray = ChartPanelState.getStringUtils();
        // For stock-price axes a JournalToolBar format is kept apart from the inherited override,
        // and getLabelFormat returns it; any other format goes to NumberAxis.
        if( numberFormatOverride != null && entryType == HistoricalChartEntryType.STOCK_PRICE && numberFormatOverride instanceof JournalToolBar ) {
            stockPriceFormat = numberFormatOverride;
            if( utilsArray != null )
                return;

        }
        super.setNumberFormatOverride( numberFormatOverride );
    }

    @Override public void setTickLabelFont( Font font ) {
        super.setTickLabelFont( font );
        maxLabelWidth = 0;
    }

    @Override public NumberFormat getLabelFormat() {
        if( ChartPanelState.getStringUtils() != null ) {
            if( stockPriceFormat != null )
                return stockPriceFormat;
        }

        return (getNumberFormatOverride());
    }

    /**
     * Only widens access to public, so code in other packages can compute label anchors the way
     * the axis does.
     */
    @Override public float[] calculateAnchorPoint( ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge ) {
        return super.calculateAnchorPoint( tick, cursor, dataArea, edge );
    }

    @Override public void drawTickLabels( Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge ) {
        tickRenderer.draw( g2, cursor, plotArea, edge );
    }

    static Contract2 chartOf( HistoricalNumberAxis axisParam ) {
        return axisParam.chart;
    }
}

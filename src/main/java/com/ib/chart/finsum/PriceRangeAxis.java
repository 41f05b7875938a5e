/*
 * Provides a number axis for one financial entry type and hands its drawing to a PortfolioObserver
 * built with this axis and an AxisContractListener. The tick label width comes from the unit text
 * rather than from the ticks. That width is cached until the unit text or the tick label font
 * changes. For the stock price type, a JournalToolBar formatter is held apart from the base
 * override and returned by effectiveFormat. updateContract stores a contract and fires a change
 * event.
 */
package com.ib.chart.finsum;

import com.ib.chart.charting.axis.AxisListener;
import com.ib.chart.charting.axis.RenderedLabelAxis;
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

import cybezo.financials.CompanyFinancialsEntryType;

import jutils.StringUtils;

import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;

/**
 * Value axis for one kind of financial entry; its label width is measured from the unit text.
 */
public class PriceRangeAxis extends NumberAxis implements RenderedLabelAxis {
    private final AxisListener listener;
    private com.ib.chart.charting.axis.PortfolioObserver renderer;

    private final CompanyFinancialsEntryType entryType;

    private NumberFormat overrideFormat;

    private String unitText;
    /**
     * Zero means the width has not been measured yet. setUnitText and setTickLabelFont reset it to
     * zero.
     */
    private double cachedLabelWidth;
    private Contract2 owner;

    //@formatter:off
    public PriceRangeAxis(CompanyFinancialsEntryType entryType) {
        // The listener is assigned before the renderer because the renderer is built with it.
        super("");
        this.listener = new AxisContractListener(this);
        this.entryType = entryType;
        this.renderer = new com.ib.chart.charting.axis.PortfolioObserver(this, this.listener);
        setTickLabelPaint(Color.WHITE);
        setLabelPaint(Color.WHITE);
        setLabelFont(BotAction.defaultFont());
        setTickLabelFont(BotAction.defaultFont());
    }
    //@formatter:on

    @Override
    protected double findMaximumTickLabelWidth(List ticks, Graphics2D g2, Rectangle2D drawArea, boolean vertical) {
        // Ignores the ticks and the orientation, and returns the unit text width in the tick label
        // font, measured on the first call after a reset. For example, a unit text 36 pixels wide
        // yields 36 on every later call. A width that measures as zero is measured again on each
        // call. With null shared state, the cached value is returned without measuring.
        StringUtils[] guard = ConfigGuard.getState();
        double result = this.cachedLabelWidth;
        if (guard != null) {
            if (result == 0.0d) {
                this.cachedLabelWidth = measureLabelWidth(g2);
            }
            result = this.cachedLabelWidth;
        }
        return result;
    }

    public void setUnitText(String unitText) {
        this.unitText = unitText;
        this.cachedLabelWidth = 0.0d;
    }

    /**
     * Uses the tick label font's metrics, which is why changing that font clears the cache.
     */
    private double measureLabelWidth(Graphics2D g2) {
        FontMetrics fontMetrics = g2.getFontMetrics(getTickLabelFont());
        Rectangle2D textBounds = TextUtilities.getTextBounds(this.unitText, g2, fontMetrics);
        return textBounds.getWidth();
    }

    /**
     * For the stock price type only, a JournalToolBar formatter is stored in overrideFormat and
     * not given to the base axis while the shared state is non-null. Every other formatter, and
     * null, becomes the base override.
     */
    @Override
    public void setNumberFormatOverride(NumberFormat formatter) {
        StringUtils[] guard = ConfigGuard.getState();
        if (!(formatter == null)) {
            if (!(CompanyFinancialsEntryType.STOCK_PRICE != this.entryType)) {
                if (formatter instanceof JournalToolBar) {
                    // Kept aside so that the axis itself keeps its own format.
                    this.overrideFormat = formatter;
                    if (guard != null) {
                        return;
                    }
                }
            }
        }
        super.setNumberFormatOverride(formatter);
    }

    /**
     * The cached width was measured in the old font, so it is cleared to force a new measurement.
     */
    @Override
    public void setTickLabelFont(Font font) {
        super.setTickLabelFont(font);
        this.cachedLabelWidth = 0.0d;
    }

    /**
     * Prefers the formatter held apart for the stock price type, then falls back to the base
     * override, which may be null.
     */
    @Override
    public NumberFormat effectiveFormat() {
        PriceRangeAxis axis = this;
        StringUtils[] guard = ConfigGuard.getState();
        if (guard != null) {
            if (axis.overrideFormat != null) {
                return this.overrideFormat;
            }
            axis = this;
        }
        return axis.getNumberFormatOverride();
    }

    @Override
    public float[] calculateAnchorPoint(ValueTick tick, double cursor, Rectangle2D dataArea, RectangleEdge edge) {
        return super.calculateAnchorPoint(tick, cursor, dataArea, edge);
    }

    /**
     * Drawing is handed entirely to the renderer created in the constructor.
     */
    @Override
    public void draw(Graphics2D g2, double cursor, Rectangle2D plotArea, RectangleEdge edge) {
        this.renderer.draw(g2, cursor, plotArea, edge);
    }

    static Contract2 getOwner(PriceRangeAxis axis) {
        return axis.owner;
    }

    public void setOwner(Contract2 owner2) {
        this.owner = owner2;
    }

    /** Shows the prices of the contract and redraws the axis. */
    public void updateContract(Contract2 contract) {
        setOwner(contract);
        fireChangeEvent();
    }

    /**
     * Read through getTag to tell the plot's axes apart.
     */
    private String tag;

    /** The tag telling the plot's axes apart. */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public CompanyFinancialsEntryType getEntryType() {
        return this.entryType;
    }
}

package com.ib.chart.finsum;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.TickType;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.gui.JournalToolBar;

import cybezo.financials.CompanyFinancialsEntryType;
import cybezo.financials.FinancialEntry;
import cybezo.financials.FinancialSeries;
import trader.common.tag.Tags;

/** The company financials chart: a time axis ticked at the fiscal periods, and the stock price axis showing prices in the contract's format. */
class FinancialAxesTest {
    private static final Rectangle2D AREA = new Rectangle2D.Double(0, 0, 500, 100);

    private static Date day(String text) throws ParseException {
        return new SimpleDateFormat("yyyy-MM-dd").parse(text);
    }

    private static ChartTimeAxis quarterAfterYear() throws ParseException {
        ChartTimeAxis axis = new ChartTimeAxis();
        axis.setData(new FinancialSeries(Arrays.asList(
                new FinancialEntry(false, 2024, 2, day("2024-04-01"), day("2024-04-01"), day("2024-06-30"), false),
                new FinancialEntry(true, 2024, 1, day("2024-01-01"), day("2024-01-01"), day("2024-12-31"), false))));
        return axis;
    }

    @Test
    void oneTickPerPeriodInTimeOrder() throws ParseException {
        List<?> ticks = quarterAfterYear().refreshTicks(null, new AxisState(), AREA, RectangleEdge.BOTTOM);
        FinancialTick year = (FinancialTick) ticks.get(0), quarter = (FinancialTick) ticks.get(1);
        assertEquals(day("2024-01-01").getTime(), year.getTime());
        assertEquals(TickType.MAJOR, year.getTickType());
        assertEquals("2024", year.getText());
        assertEquals(Tags.MAJOR_TICK_TOOLTIP.format(new String[] {"2024", "2024-12-31", "2024-01-01"}), year.getTickText());
        assertEquals(Tags.PERIOD_PREFIX.text() + 2, quarter.getText());
        assertEquals(Tags.MINOR_TICK_TOOLTIP.format(new String[] {Tags.PERIOD_PREFIX.text() + 2, "2024", "2024-06-30", "2024-04-01"}),
                quarter.getTickText());
        assertEquals(TextAnchor.BOTTOM_CENTER, FinancialTick.createTick(TickType.MAJOR, 0, "x", RectangleEdge.TOP).getTextAnchor());
    }

    @Test
    void labelsThatWouldLeaveThePlotAreNotDrawn() throws ParseException {
        ChartTimeAxis axis = quarterAfterYear();
        Graphics2D g2 = new BufferedImage(600, 200, BufferedImage.TYPE_INT_ARGB).createGraphics();
        axis.setRange(day("2023-12-01"), day("2024-04-05"));
        AxisState state = axis.drawTickMarksAndLabels(g2, 100, AREA, AREA, RectangleEdge.BOTTOM);
        FinancialTick year = (FinancialTick) state.getTicks().get(0), quarter = (FinancialTick) state.getTicks().get(1);
        double x = axis.valueToJava2D(year.getValue(), AREA, RectangleEdge.BOTTOM);
        assertEquals(x, year.getBounds().getCenterX(), 1e-3, "centred under its tick");
        assertNull(quarter.getBounds(), "the quarter's label would run past the right edge");
        assertTrue(state.getCursor() > 100, "moved below the labels");
    }

    @Test
    void stockPriceAxisKeepsAContractFormatApart() {
        PriceRangeAxis price = new PriceRangeAxis(CompanyFinancialsEntryType.STOCK_PRICE);
        JournalToolBar contractFormat = new JournalToolBar(null);
        price.setNumberFormatOverride(contractFormat);
        assertSame(contractFormat, price.effectiveFormat());
        assertNull(price.getNumberFormatOverride(), "the axis keeps its own format");
        PriceRangeAxis eps = new PriceRangeAxis(CompanyFinancialsEntryType.EPS);
        NumberFormat plain = NumberFormat.getInstance();
        eps.setNumberFormatOverride(plain);
        assertSame(plain, eps.effectiveFormat());
        assertSame(plain, eps.getNumberFormatOverride());
    }
}

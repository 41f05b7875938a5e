package jcolumn.socialmarketanalytics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import feature.socialmarketanalytics.SocialMetrics;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jutils.StringUtils;

/** The sentiment score column: the score as a number, its band as cell colour and as tooltip text. */
class SocialSentimentScoreColumnTest {

    private static SocialSentimentScoreColumn column;

    private static boolean wasConnected;

    @BeforeAll
    static void connect() throws Exception {
        wasConnected = ClientContext.isConnected();
        ClientContext.getInstance().setConnected(true);
        SwingUtilities.invokeAndWait(() -> {
            column = new SocialSentimentScoreColumn();
            column.initialize(ClientContext.getInstance(), null, 44000);
        });
    }

    @AfterAll
    static void restore() {
        ClientContext.getInstance().setConnected(wasConnected);
    }

    static OrderRow row(int conid, double score, double baseline) {
        Contract2 contract = new Contract2(conid, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().setSocialMetrics(new SocialMetrics(score, baseline, 0.1, 0.2, 0.3, 1.5, 1.0, 0.4, 0.5));
        return new OrderRow(new Order(contract, "U100"));
    }

    @Test
    void aRowShowsItsScoreColouredAndDescribedByItsBand() throws Exception {
        OrderRow row = row(8314, 2.5, -0.5);
        assertEquals("2.5", column.extractValue(row));
        JLabel cell = new JLabel();
        SwingUtilities.invokeAndWait(() -> column.renderCell(row, false, cell));
        assertEquals(SScoreSpectrum.HIGH_POSITIVE.bgColor(), cell.getBackground());
        String tip = column.getToolTipText(null, row, null);
        assertTrue(tip.contains("2.5 (Very positive)"), tip);
        assertTrue(tip.contains("-0.5 (Neutral)"), tip);
    }

    @Test
    void bandsTakeEachThresholdIntoTheLowerBand() {
        assertEquals("Extremely positive", column.formatValue(3.01));
        assertEquals("Very positive", column.formatValue(3));
        assertEquals("Positive", column.formatValue(2));
        assertEquals("Neutral", column.formatValue(0));
        assertEquals("Negative", column.formatValue(-1));
        assertEquals("Very negative", column.formatValue(-2.5));
        assertEquals("Extremely negative", column.formatValue(-3));
        assertEquals(StringUtils.NO_VALUE, column.formatValue(Double.NaN));
    }

    @Test
    void aRowWithoutMetricsShowsNoValueAndTakesBackTheColumnColours() throws Exception {
        OrderRow empty = new OrderRow(new Order(new Contract2(8315, "MSFT", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        assertEquals(StringUtils.NO_VALUE, column.extractValue(empty));
        assertEquals(StringUtils.NO_VALUE, column.extractValue(row(8316, Double.NaN, 1)));
        column.setBackground(Color.WHITE);
        JLabel cell = new JLabel();
        SwingUtilities.invokeAndWait(() -> {
            column.renderCell(row(8317, 3.5, 0), false, cell);
            column.renderCell(empty, false, cell);
        });
        assertEquals(Color.WHITE, cell.getBackground());
    }
}

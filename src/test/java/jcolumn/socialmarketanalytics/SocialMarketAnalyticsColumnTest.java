package jcolumn.socialmarketanalytics;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jfix.ColumnFilter;
import jutils.StringUtils;

/** Rows the social metrics columns cannot describe: no value, the plain tooltip and the column's own colours. */
class SocialMarketAnalyticsColumnTest {

    private static SocialSentimentScoreColumn column;

    private static boolean wasConnected;

    @BeforeAll
    static void connect() throws Exception {
        wasConnected = ClientContext.isConnected();
        ClientContext.getInstance().setConnected(true);
        SwingUtilities.invokeAndWait(() -> {
            column = new SocialSentimentScoreColumn();
            column.initialize(ClientContext.getInstance(), null, 44001);
        });
    }

    @AfterAll
    static void restore() {
        ClientContext.getInstance().setConnected(wasConnected);
    }

    @Test
    void rowsWithoutMetricsShowNoValueAndThePlainTooltip() {
        OrderRow none = new OrderRow(new Order(new Contract2(8401, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100"));
        assertEquals(StringUtils.NO_VALUE, column.extractValue(none));
        assertEquals(StringUtils.NO_VALUE, column.extractValue(null));
        String plain = column.getToolTipText(null, none, null);
        assertFalse(plain != null && plain.contains("<br>"), plain);

        OrderRow noBaseline = SocialSentimentScoreColumnTest.row(8402, 2.5, Double.NaN);
        assertEquals("2.5", column.extractValue(noBaseline));
        String tip = column.getToolTipText(null, noBaseline, null);
        assertFalse(tip != null && tip.contains("2.5"), "a missing second value drops the figures: " + tip);
    }

    @Test
    void prohibitedDynamicColoursKeepTheColumnColours() throws Exception {
        OrderRow row = SocialSentimentScoreColumnTest.row(8403, 2.5, -0.5);
        JLabel cell = new JLabel();
        cell.setBackground(Color.MAGENTA);
        column.setProhibitDynamicColors(true);
        try {
            SwingUtilities.invokeAndWait(() -> column.renderCell(row, false, cell));
        } finally {
            column.setProhibitDynamicColors(false);
        }
        assertNotEquals(SScoreSpectrum.HIGH_POSITIVE.bgColor(), cell.getBackground());
    }
}

package jcolumn.socialmarketanalytics;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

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

/** The tweet volume column: volume bands for colour and text, and sorting by score with unknown scores last. */
class TweetVolumeScoreColumnTest {

    private static TweetVolumeScoreColumn column;

    private static boolean wasConnected;

    @BeforeAll
    static void connect() throws Exception {
        wasConnected = ClientContext.isConnected();
        ClientContext.getInstance().setConnected(true);
        SwingUtilities.invokeAndWait(() -> {
            column = new TweetVolumeScoreColumn();
            column.initialize(ClientContext.getInstance(), null, 44002);
        });
    }

    private static OrderRow row(int conid, double volume) {
        Contract2 contract = new Contract2(conid, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        contract.getMarketData().setSocialMetrics(new SocialMetrics(0, 0, 0, 0, 0, volume, 1.0, 0, 0));
        return new OrderRow(new Order(contract, "U100"));
    }

    @Test
    void aRowIsColouredAndDescribedByItsVolumeBand() throws Exception {
        OrderRow row = row(9001, -2.5);
        JLabel cell = new JLabel();
        SwingUtilities.invokeAndWait(() -> column.renderCell(row, false, cell));
        assertEquals(SVScoreSpectrum.HIGH_NEGATIVE.bgColor(), cell.getBackground());
        assertEquals("Very low", column.formatValue(-2.5));
        assertEquals("Extremely high", column.formatValue(4));
        assertEquals("Normal", column.formatValue(-0.5));
    }

    @Test
    @SuppressWarnings("unchecked")
    void rowsSortByScoreWithUnknownScoresLast() {
        OrderRow high = row(9002, 2), low = row(9003, -1), unknown = row(9004, Double.NaN);
        List<OrderRow> rows = new ArrayList<>(List.of(unknown, high, low));
        rows.sort((Comparator<OrderRow>) column.comparatorFor(null));
        assertEquals(List.of(low, high, unknown), rows);
    }
}

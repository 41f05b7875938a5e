package feature.pricehistory.columns;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import org.junit.jupiter.api.Test;

import cybezo.settings.ColumnDescription;
import cybezo.settings.ColumnDescriptions;
import feature.pricehistory.PriceHistoryRow;
import feature.pricehistory.ui.HistoricalDataCellContext;
import feature.pricehistory.ui.HistoricalTableCellContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import jtable.basic.CellContext;
import jutils.Quantity;

/** Cell text of the price history table: prices, volumes scaled and abbreviated, adjustment factors. */
class PriceHistoryColumnModelTest {

    private static Map<ColumnDescription, AbstractPriceHistoryColumn> columns(PriceHistoryColumnModel model) {
        Map<ColumnDescription, AbstractPriceHistoryColumn> byDescription = new HashMap<>();
        model.forEachColumn(c -> byDescription.put(c.getDescription(), (AbstractPriceHistoryColumn) c));
        return byDescription;
    }

    private static PriceHistoryRow bar(double high, long volume, boolean volumeScaled, double adjustment) {
        return new PriceHistoryRow(null, 10, high, 9, 10.5, Quantity.of(volume), volumeScaled, 10.2, 5, adjustment, "", 0);
    }

    private static JLabel render(AbstractPriceHistoryColumn column, CellContext<PriceHistoryRow> context, PriceHistoryRow row) {
        JLabel label = new JLabel();
        column.renderValue(context, row, label, false, false);
        return label;
    }

    @Test
    void pricesUseTheFormatterOrTheDefaultNumberFormat() {
        Map<ColumnDescription, AbstractPriceHistoryColumn> plain = columns(new PriceHistoryColumnModel(null));
        assertEquals(ColumnDescriptions.PRICE_HISTORY_COLUMNS.length, plain.size());
        JLabel high = render(plain.get(ColumnDescriptions.HIGH), null, bar(1234.56789, 0, true, 1));
        assertEquals("1,234.5679", high.getText());
        assertEquals(SwingConstants.RIGHT, high.getHorizontalAlignment());
        assertEquals("", render(plain.get(ColumnDescriptions.HIGH), null, bar(Double.MAX_VALUE, 0, true, 1)).getText());

        Map<ColumnDescription, AbstractPriceHistoryColumn> formatted = columns(new PriceHistoryColumnModel(v -> "<" + v + ">"));
        assertEquals("<11.0>", render(formatted.get(ColumnDescriptions.HIGH), null, bar(11, 0, true, 1)).getText());
        assertEquals("<" + Double.MAX_VALUE + ">", render(formatted.get(ColumnDescriptions.HIGH), null, bar(Double.MAX_VALUE, 0, true, 1)).getText());
    }

    @Test
    void volumeIsScaledByTheMultiplierAndAbbreviatedAboveTheThreshold() {
        AbstractPriceHistoryColumn volume = columns(new PriceHistoryColumnModel(null)).get(ColumnDescriptions.VOLUME);
        Contract2 future = new Contract2(7300, "ES", ColumnFilter.FUT, "CME", "USD");
        future.setMultiplier(100);
        volume.setContract(future, null);
        assertEquals("500", render(volume, null, bar(1, 5, false, 1)).getText());
        assertEquals("5", render(volume, null, bar(1, 5, true, 1)).getText());

        HistoricalTableCellContext table = new HistoricalTableCellContext(null);
        table.setAbbreviated(true);
        assertEquals("12K", render(volume, table, bar(1, 12_000, true, 1)).getText());
        assertEquals("10,000", render(volume, table, bar(1, 10_000, true, 1)).getText()); // not above the threshold
        assertEquals("12K", render(volume, table, bar(1, 120, false, 1)).getText()); // scaled first
        table.setAbbreviated(false);
        assertEquals("12,000", render(volume, table, bar(1, 12_000, true, 1)).getText());

        HistoricalDataCellContext data = new HistoricalDataCellContext(null);
        data.setAbbreviated(true);
        assertEquals("5K", render(volume, data, bar(1, 5_000, true, 1)).getText()); // no threshold here
    }

    @Test
    void adjustmentIsShownOnlyForAdjustedBars() {
        AbstractPriceHistoryColumn adjustment = columns(new PriceHistoryColumnModel(null)).get(ColumnDescriptions.ADJUSTMENT);
        JLabel adjusted = render(adjustment, null, bar(1, 0, true, 0.5));
        assertEquals("0.5", adjusted.getText());
        assertEquals(SwingConstants.CENTER, adjusted.getHorizontalAlignment());
        assertEquals("", render(adjustment, null, bar(1, 0, true, 1.0)).getText());
        assertEquals("", render(adjustment, null, bar(1, 0, true, Double.MAX_VALUE)).getText());
    }
}

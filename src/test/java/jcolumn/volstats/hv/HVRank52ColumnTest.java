package jcolumn.volstats.hv;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.OrderRow;
import jclient.TopView;
import jclient.record.MarketDataUnit;
import jcolumn.TickerColumns;
import jfix.ColumnFilter;
import torlerel.TorleRelType;

/** The 52-week historic volatility rank column of the ticker column catalog: the row's HV rank, blank until sent. */
class HVRank52ColumnTest {

    private final AbstractHistoricVolatilityColumn column = (AbstractHistoricVolatilityColumn) TickerColumns.FACTORY.create(6325);

    @Test
    void showsTheRowsFiftyTwoWeekHistoricVolatilityRank() {
        assertTrue(column instanceof HVRank52Column);
        Contract2 contract = new Contract2(8316, "HVR", ColumnFilter.STOCK, "SMART", "USD");
        OrderRow row = new OrderRow();
        row.setContract(contract);
        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.HV_RANK52, 42.567);
        assertEquals("42.57", column.getDisplayValue(row));
        assertEquals(List.of(MarketDataUnit.HV_RANK52), column.getMarketDataUnits());
        assertArrayEquals(new Object[] { TorleRelType.HV_RANK52 }, column.getRequiredSpecs(), "asks the server for the 52-week rank");
        assertTrue(column.getHeaderText(null).endsWith("52W"), column.getHeaderText(null));
    }

    @Test
    void rowsWithoutARankShowNothing() {
        OrderRow none = new OrderRow();
        assertEquals("", column.getDisplayValue(none), "no contract");
        Contract2 contract = new Contract2(8317, "HVS", ColumnFilter.STOCK, "SMART", "USD");
        none.setContract(contract);
        assertEquals("", column.getDisplayValue(none), "rank not sent");
        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.HV_RANK52, 12);
        contract.getMarketData().getDataRecord(TopView.REGULAR).setValue(MarketDataUnit.IV_RANK52, 99);
        assertEquals("12", column.getDisplayValue(none), "the implied volatility rank is another column's");
    }
}

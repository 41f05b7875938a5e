/*
 * Tests the mutual fund columns. These read Reuters fund values stored on a row's contract, in the
 * states kept for the row's keep-alive preference. fund makes a row with a fresh contract and,
 * optionally, one value, and put adds further fields such as a report date or share class. The
 * tests cover the cell text, the tooltip built from those extra fields, the global FieldTick
 * switch, and sorting. Sorting goes through the column's comparatorFor with a small SortContext
 * whose column data the test updates before reversing the order.
 */
package jcolumn.fundtick2;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.junit.jupiter.api.Test;

import feature.reuters2.mutualfunds.FundField;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.OrderRow;
import jcolumn.Layout;
import jcolumn.TickerColumn;
import jcolumn.sort.ComparatorFactory;
import jcolumn.sort.MissingContractDetailsColumn;
import jcolumn.sort.SortContext;
import jfix.ColumnFilter;
import torlerel.FieldTick;
import trader.common.tag.Tags;

/** The mutual fund columns: a fund figure per cell, the report details in the tooltip, sorted by number. */
class Reuters2MutualFundColumnTest {

    /**
     * Each fund row takes the next id from this counter, so no two rows built in a run share a
     * contract.
     */
    private static int conid = 54_000;

    private static OrderRow fund(FundField field, String text) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid++, "FND", ColumnFilter.STOCK, "SMART", "USD"));
        // A null text leaves the field unset, which gives a row with an empty cell for the sorting
        // test.
        if (text != null) {
            put(row, field, text);
        }
        return row;
    }

    private static void put(OrderRow row, FundField field, String text) {
        // Values go where the column reads them: the contract's states for the row's keep-alive
        // preference, keyed by the field's tick name.
        row.getContract().getStates().forPreference(TickerColumn.getKeepAlivePreference(row))
                .putReuters2Value(field.getTickName(), text);
    }

    private static <C extends Reuters2MutualFundColumn> C init(C column) {
        column.initialize(ClientContext.getInstance(), new Layout(), 0);
        return column;
    }

    @Test
    void theNetAssetsCellShowsTheFigureAndTheTooltipItsReportDateAndShareClass() {
        TotalNetAssetsColumn column = init(new TotalNetAssetsColumn());
        assertEquals(FundField.TOTAL_NET_ASSETS.getName(), column.getHeaderText());
        OrderRow row = fund(FundField.TOTAL_NET_ASSETS, "1.2B");
        put(row, FundField.TOTAL_NET_ASSETS_DETAIL, "06/30");
        put(row, FundField.TOTAL_NET_ASSETS_SUFFIX, "Fund");
        assertEquals("1.2B", column.extractValue(row));
        // With both a report date and a share class, the tooltip is the formatted date, then the
        // separator tag, then the class, joined by spaces.
        assertEquals(Tags.FUND_DETAIL.format("06/30") + " " + Tags.FUND_DETAIL_SEPARATOR.getText() + " Fund",
                column.getToolTipText(null, row, null));
        OrderRow noClass = fund(FundField.TOTAL_NET_ASSETS, "900M");
        put(noClass, FundField.TOTAL_NET_ASSETS_DETAIL, "06/30");
        // Without a share class, only the formatted date is shown and no separator appears.
        assertEquals(Tags.FUND_DETAIL.format("06/30"), column.getToolTipText(null, noClass, null));
        // A row with no contract yields an empty string, not null.
        assertEquals("", column.extractValue(new OrderRow())); // no contract
    }

    @Test
    void theNetAssetsTooltipShowsTheFigureWhileNoReportDateCame() {
        TotalNetAssetsColumn column = init(new TotalNetAssetsColumn());
        OrderRow row = fund(FundField.TOTAL_NET_ASSETS, "1.2B");
        put(row, FundField.TOTAL_NET_ASSETS_SUFFIX, "Fund");
        // With no report date, the tooltip falls back to the figure itself, and the share class is
        // not shown.
        assertEquals("1.2B", column.getToolTipText(null, row, null));
    }

    @Test
    void theYieldTooltipShowsTheReportDateOrElseTheFigure() {
        SecYield7DayColumn column = init(new SecYield7DayColumn());
        OrderRow dated = fund(FundField.SEC_YIELD_7_DAY, "4.85%");
        put(dated, FundField.SEC_YIELD_7_DAY_DETAIL, "07/01");
        assertEquals(Tags.FUND_DETAIL.format("07/01"), column.getToolTipText(null, dated, null));
        assertEquals("4.85%", column.getToolTipText(null, fund(FundField.SEC_YIELD_7_DAY, "4.85%"), null));
    }

    @Test
    void cellsStayEmptyWhileFundTicksAreOff() {
        TotalNetAssetsColumn column = init(new TotalNetAssetsColumn());
        OrderRow row = fund(FundField.TOTAL_NET_ASSETS, "1.2B");
        // FieldTick is a global switch, so it is turned back on in finally and later tests do not
        // inherit it off.
        FieldTick.setEnabled(false);
        try {
            assertEquals("", column.extractValue(row));
        } finally {
            FieldTick.setEnabled(true);
        }
        // Switching fund ticks off only hides the value, and the same row shows "1.2B" again once
        // they are on.
        assertEquals("1.2B", column.extractValue(row));
    }

    @Test
    void rowsSortByTheScaledFigureWithEmptyCellsLastEitherWay() {
        TotalNetAssetsColumn column = init(new TotalNetAssetsColumn());
        OrderRow billion = fund(FundField.TOTAL_NET_ASSETS, "1.2B");
        OrderRow millions = fund(FundField.TOTAL_NET_ASSETS, "850M");
        OrderRow thousands = fund(FundField.TOTAL_NET_ASSETS, "9,500");
        OrderRow none = fund(FundField.TOTAL_NET_ASSETS, null);
        Sort sort = new Sort();
        Comparator<OrderRow> comparator = column.comparatorFor(sort);
        List<OrderRow> rows = new ArrayList<>(List.of(none, billion, thousands, millions));
        rows.sort(comparator);
        // Rows order by the scaled figure: 9,500 comes before 850,000,000 and before
        // 1,200,000,000. As text they would run "1.2B", "850M", "9,500".
        assertEquals(List.of(thousands, millions, billion, none), rows);
        // After the column data is updated through apply and the comparator reversed, the figures
        // run largest first while the row with no figure still ends last.
        sort.data.apply(false, false);
        rows.sort(comparator.reversed()); // the table reverses the column's comparator
        assertEquals(List.of(billion, millions, thousands, none), rows);
    }

    /** The sort of a table sorting by the column. */
    private static final class Sort implements SortContext<OrderRow> {
        /**
         * Holds the column data that the comparator consults and that the test updates before
         * sorting in reverse.
         */
        MissingContractDetailsColumn<OrderRow> data = new MissingContractDetailsColumn<>();

        @Override public MissingContractDetailsColumn<OrderRow> getColumnData() { return data; }
        @Override public void setColumnData(MissingContractDetailsColumn<OrderRow> data) { this.data = data; }
        @Override public ComparatorFactory comparatorAt(int rowIndex) { return null; }
        @Override public boolean isGroupStart(int rowIndex) { return false; }
    }
}

/*
 * Summary layout with a fixed title and the single data key "$LEDGER". Observer updates and column
 * normalisation do nothing, and the shared instance comes from MarketValueTableFactory.
 */
package jalrotor.marketvalue;

import jalrotor.summary.SummaryLayout;

import java.util.ArrayList;
import java.util.Observable;

import jtable.basic.IColumn;

public class MarketValueSummaryLayout  extends SummaryLayout {
    private static final String LAYOUT_NAME2 = "MARKET_VALUE_SUMMARY_LAYOUT";

    @Override
    public String title() {
        return LAYOUT_NAME2;
    }

    @Override
    public ArrayList getDataKeys() {
        // A new list on every call, so callers may change it without affecting later calls.
        ArrayList arrayList = new ArrayList();
        arrayList.add("$LEDGER");
        return arrayList;
    }

    @Override
    public void update(Observable observable, Object arg) { }

    @Override
    public void normalizeColumns() { }

    public static MarketValueSummaryLayout getInstance() {
        return MarketValueTableFactory.summaryLayout();
    }

    @Override
    public void toggleColumn(int row) {
        boolean shown;
        IColumn column = columnAt(row);
        boolean visible = column.shown();
        // a shown column stays visible only when it is required
        shown = !visible || column.isRequired();
        column.setShown(shown);
        fireRowsUpdated(row, row);
    }
}

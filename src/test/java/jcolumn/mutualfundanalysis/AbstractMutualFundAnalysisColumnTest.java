/*
 * Checks two unusual inputs for a fund comparison cell, using the column that a layout builds from
 * id 4103. A one-year figure of positive infinity renders as the infinity sign, and an order row
 * that is not a fund entry gives null rather than text.
 */
package jcolumn.mutualfundanalysis;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.mutualfundcomparison.MutualFundData;
import feature.mutualfundcomparison.MutualFundEntry;
import jclient.OrderRow;
import jcolumn.Column;
import jcolumn.Layout;

/** Fund comparison cells for unusual figures: an infinite one as the infinity sign, none for rows that are not funds. */
class AbstractMutualFundAnalysisColumnTest {

    /**
     * Builds an entry with one USD fund info that carries only the given one-year figure, and no
     * reference fund.
     */
    private static MutualFundEntry fund(double oneYearPercent) {
        MutualFundData data = new MutualFundData(null);
        MutualFundData.FundInfo info = new MutualFundData.FundInfo("USD");
        info.setOneYrPerformance(oneYearPercent);
        data.addInfo(info);
        return new MutualFundEntry(data, null);
    }

    @Test
    void anInfiniteFigureShowsTheInfinitySignAndOtherRowsNothing() {
        Layout layout = new Layout("funds");
        layout.addColumn(4103);
        Column c = layout.getColumn(0);
        assertEquals("\u221e", c.getValue((OrderRow) fund(Double.POSITIVE_INFINITY)));
        // A bare OrderRow goes through the same getValue call, so the column has to tell fund
        // entries apart from other rows itself.
        assertNull(c.getValue(new OrderRow()), "a row that is no fund");
    }
}

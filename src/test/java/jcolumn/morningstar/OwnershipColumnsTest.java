/*
 * Stores ownership figures on a row through the shares outstanding column's record and checks five
 * columns that read them. Shares outstanding follow from the insiders' shares over their percent,
 * else the institutions' shares over theirs. Share columns show only a positive count. Percent
 * columns sort as fractions and need both their share count and a non-negative percent. Missing
 * data gives Double.MAX_VALUE for sorting and an empty cell.
 */
package jcolumn.morningstar;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InsiderInstData;
import jclient.OrderRow;
import jclient.record.MarketDataUnit;
import jfix.ColumnFilter;

/** The ownership columns: insiders' and institutions' part of a company, the shares outstanding it implies, shown and sorted only when complete. */
class OwnershipColumnsTest {

    /**
     * Double.MAX_VALUE is what the columns give for a missing figure, so such rows sort last.
     */
    private static final double NONE = Double.MAX_VALUE;
    /**
     * Incremented on every row built, so no two rows share a contract.
     */
    private static int conid = 9700;

    private static OrderRow row(InsiderInstData data) {
        OrderRow row = new OrderRow();
        row.setContract(new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        // A null argument leaves the row without any ownership record.
        if (data != null) {
            new SharesOutstandingColumn().getMarketRecord(row, MarketDataUnit.INSIDER_AND_INST_INTEREST).setInsiderInstData(data);
        }
        return row;
    }

    @Test
    void sharesOutstandingFollowFromTheInsidersPartElseTheInstitutions() {
        SharesOutstandingColumn outstanding = new SharesOutstandingColumn();
        OrderRow insiders = row(new InsiderInstData(12.5, 1_000_000, 40, 9_000_000));
        // 1,000,000 / 0.125 = 8,000,000, shown as 8M.
        assertEquals(8_000_000, outstanding.getSharesValue(insiders)); // 1M is 12.5%
        assertEquals("8M", outstanding.getCellValue(insiders));
        // No insider percent and Long.MAX_VALUE insider shares, so the count comes from the
        // institutions: 2,000,000 / 0.40 = 5,000,000.
        OrderRow institutions = row(new InsiderInstData(NONE, Long.MAX_VALUE, 40, 2_000_000));
        assertEquals(5_000_000, outstanding.getSharesValue(institutions));
        // Zero insider shares and percent and a missing institutions' percent leave nothing to
        // divide.
        OrderRow neither = row(new InsiderInstData(0, 0, NONE, 5));
        assertEquals(NONE, outstanding.getSharesValue(neither)); // sorts last
        assertEquals("", outstanding.getCellValue(neither));
        assertEquals(NONE, outstanding.getSharesValue(row(null)));
        assertEquals("", outstanding.getCellValue(row(null)));
    }

    @Test
    void sharesHeldShowOnlyAPositiveCount() {
        InsiderSharesOwnedColumn insiderShares = new InsiderSharesOwnedColumn();
        InstitutionSharesHeldColumn institutionShares = new InstitutionSharesHeldColumn();
        OrderRow row = row(new InsiderInstData(3, 1_250_000, 61, 20_000_000));
        // value gives the raw count; the cell abbreviates 1,250,000 as 1.25M.
        assertEquals(1_250_000, insiderShares.value(row));
        assertEquals("1.25M", insiderShares.getCellValue(row));
        assertEquals("20M", institutionShares.getCellValue(row)); // each column reads its own part
        // Zero insider shares and Long.MAX_VALUE institution shares both count as none.
        OrderRow none = row(new InsiderInstData(3, 0, 61, Long.MAX_VALUE));
        assertEquals(NONE, insiderShares.value(none));
        assertEquals("", insiderShares.getCellValue(none));
        assertEquals("", institutionShares.getCellValue(none));
    }

    @Test
    void percentsShowAndSortOnlyWithTheirShareCount() {
        InsiderPercentOwnedColumn insiders = new InsiderPercentOwnedColumn();
        InstitutionPercentHeldColumn institutions = new InstitutionPercentHeldColumn();
        OrderRow low = row(new InsiderInstData(2.5, 100, 10.004, 400));
        OrderRow high = row(new InsiderInstData(7.25, 300, 45.678, 900));
        assertEquals(0.025, insiders.getSortValue(low), 1e-12); // as a fraction, like the institutions
        assertTrue(insiders.getSortValue(low) < insiders.getSortValue(high));
        assertTrue(institutions.getSortValue(low) < institutions.getSortValue(high));
        // 45.678 percent rounds to 45.68, then sorts as 0.4568.
        assertEquals(0.4568, institutions.getSortValue(high), 1e-12); // rounded to 2 places, as a fraction
        assertFalse(insiders.getCellValue(low).toString().isEmpty());
        assertFalse(institutions.getCellValue(high).toString().isEmpty());

        // Insiders have a percent but Long.MAX_VALUE shares; institutions have shares but a
        // percent of -1.
        OrderRow partial = row(new InsiderInstData(4, Long.MAX_VALUE, -1, 50));
        assertEquals(NONE, insiders.getSortValue(partial)); // no share count
        assertEquals(NONE, institutions.getSortValue(partial)); // negative percent
        assertEquals("", insiders.getCellValue(partial));
        assertEquals("", institutions.getCellValue(partial));
        // A row with no ownership record shows an empty cell as well.
        assertEquals("", insiders.getCellValue(row(null)));
    }
}

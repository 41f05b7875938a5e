package jalrotor.trading;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import ji18n.Language;
import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

/** The available funds page's summary grid: values land in their rows and segment columns. */
class AccountSummaryTableModelTest {

    private static AccountSummaryTableModel model() {
        AccountSummaryTableModel m = new AccountSummaryTableModel(null, false);
        m.setAccountSpec(new AccountSpec("U1234567"));
        return m;
    }

    private static AccountUpdate upd(String key, String value) {
        return new AccountUpdate(new AccountSpec("U1234567"), null, key, 0, value, "USD", 0, null);
    }

    private static int row(AccountSummaryTableModel m, String label) {
        return m.getKeys().indexOf(label);
    }

    @Test
    void segmentValuesFillTheirRowAndColumnAndExcessLiquidityIsKept() {
        AccountSummaryTableModel m = model();
        // The percentage row is left out of the page.
        assertFalse(m.getKeys().contains("Percentage_Excess_Liquidity"));
        assertTrue(m.getKeys().contains("DepositOnCreditHold"));

        m.applyUpdate(upd("ExcessLiquidity-S", "1234.5"));
        Object cell = m.getValueAt(row(m, "ExcessLiquidity"), 2);
        assertNotNull(cell);
        assertTrue(cell.toString().contains("1,234.5") || cell.toString().contains("1234.5"), cell.toString());
        assertNotNull(m.getExcessLiquidityS());
        assertFalse(m.getExcessLiquidityS().isEmpty());
        assertNull(m.getExcessLiquidityC());

        m.applyUpdate(upd("SegmentTitle-S", "CFD"));
        assertTrue(m.isCfdPresent());
    }

    @Test
    void dayTradesRemainingJoinsItsSlotsOrShowsUnlimited() {
        AccountSummaryTableModel m = model();
        int r = row(m, "DayTradesRemaining");
        m.applyUpdate(upd("DayTradesRemaining", "3"));
        m.applyUpdate(upd("DayTradesRemaining1", "2"));
        m.applyUpdate(upd("DayTradesRemaining4", "0"));
        // A trailing digit outside 1..4 is dropped.
        m.applyUpdate(upd("DayTradesRemaining7", "9"));
        assertEquals("(3 ,2 ,  ,  ,0)", m.getValueAt(r, 1));

        m.applyUpdate(upd("DayTradesRemaining", "-1"));
        assertEquals(Language.translate("Unlimited"), m.getValueAt(r, 1));

        m.reset();
        assertNull(m.getValueAt(r, 1));
    }

    @Test
    void lookAheadShowsADateOnlyForAPositiveDayCount() {
        AccountSummaryTableModel m = model();
        int r = row(m, "LookAheadNextChange");
        m.applyUpdate(upd("LookAheadNextChange", "0"));
        assertEquals(Language.translate("Unknown"), m.getValueAt(r, 1));

        m.applyUpdate(upd("LookAheadNextChange", "5"));
        Object shown = m.getValueAt(r, 1);
        assertTrue(shown.toString().startsWith("@ "), String.valueOf(shown));

        // Text that is no day count is dropped and the cell keeps its date.
        m.applyUpdate(upd("LookAheadNextChange", "soon"));
        assertEquals(shown, m.getValueAt(r, 1));
    }
}

package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import jcolumn.portfolio.PortfolioTarget;
import jcolumn.portfolio.TargetValue;

/** The cash row of a formula model import: its position parsed to a value, and the record it becomes once targeted. */
class TempCashStatusTest {

    @Test
    void targetedCashRowBecomesARecordWithItsRawPosition() {
        TempCashStatus cash = new TempCashStatus("USD", "2500.50");
        assertTrue(TempCashStatus.isValidStatus(cash));
        assertEquals(2500.5, TempCashStatus.marketValueOf(cash));
        assertFalse(TempCashStatus.hasTarget(cash));
        assertNull(TempCashStatus.recordOf(cash), "no record before the target is computed");

        TempCashStatus.setTargetFor(cash, new PortfolioTarget(35.0, TargetValue.TargetUnit.NLV));
        assertTrue(TempCashStatus.hasTarget(cash));
        VendorModelCurrencyRowData record = TempCashStatus.recordOf(cash);
        assertEquals("USD", record.getCurrency());
        assertEquals("2500.50", record.getPosition());
        assertEquals(35.0, record.getPercent().getValue());
    }

    @Test
    void cashRowWithoutCurrencyOrNumberIsInvalidAndGivesNoRecord() {
        PortfolioTarget target = new PortfolioTarget(10.0, TargetValue.TargetUnit.NLV);
        for (TempCashStatus cash : new TempCashStatus[] {
                new TempCashStatus("", "100"), // no currency key in the model
                new TempCashStatus("USD", "lots"), // unparseable position
                new TempCashStatus("USD", " ") }) { // blank position
            TempCashStatus.setTargetFor(cash, target);
            assertFalse(TempCashStatus.isValidStatus(cash), cash.toString());
            assertNull(TempCashStatus.recordOf(cash));
        }
        TempCashStatus empty = new TempCashStatus("EUR", "12");
        TempCashStatus.setTargetFor(empty, PortfolioTarget.EMPTY); // an empty target counts as none
        assertFalse(TempCashStatus.hasTarget(empty));
        assertNull(TempCashStatus.recordOf(empty));
    }
}

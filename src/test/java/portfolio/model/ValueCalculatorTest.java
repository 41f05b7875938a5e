package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.PortfolioRow;
import portfolio.PortfolioPageModelsSupport.InvestmentType;

/** A fixed value, or a cash reserve, allocated to one account. */
class ValueCalculatorTest {

    private final PortfolioRow own = new PortfolioRow("U100", "U100", new AccountSpec("U100"));
    private final PortfolioRow other = new PortfolioRow("U200", "U200", new AccountSpec("U200"));

    private static Investment only(PositionModel calc) {
        List<Investment> list = new ArrayList<>(calc.getPositionsFor("USD"));
        assertEquals(1, list.size());
        return list.get(0);
    }

    @Test
    void valueGoesToItsAccountOnlyAndReserveIsReportedNegated() {
        PositionModel value = PositionModel.create(InvestmentType.VALUE, null, "U100");
        assertFalse(value.isEditable());
        value.buildRowTag(other, new BigDecimal("7000"));
        assertFalse(value.isEditable());
        value.buildRowTag(own, new BigDecimal("5000"));

        assertEquals(5000, value.getMarketValue(own));
        assertEquals(Double.MAX_VALUE, value.getMarketValue(other));
        assertEquals(5000, value.getTotalValue());
        assertTrue(value.isEditable());
        assertTrue(value.isEditableAt(own, 94));
        assertFalse(value.isEditableAt(other, 94));
        assertFalse(value.isEditableAt(own, 95));
        Investment inv = only(value);
        assertEquals(Investment$Type.VAL, inv.getType());
        assertEquals(5000, inv.getAmount());
        assertEquals("U100", inv.getAccount().getAccountCode());

        PositionModel reserve = PositionModel.create(InvestmentType.CASH_RESERVE, null, "U100");
        reserve.buildRowTag(own, new BigDecimal("300"));
        assertEquals(-300, only(reserve).getAmount());
    }
}

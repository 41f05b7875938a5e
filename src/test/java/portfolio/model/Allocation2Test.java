package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.PortfolioRow;
import jcolumn.portfolio.TransferInputColumn.SupportedInput;
import portfolio.PortfolioPageModelsSupport.InvestmentType;

/** A reallocation row remembers a value and a percentage; the one typed last decides the investment. */
class Allocation2Test {

    private final ClientContext context = new ClientContext(null);
    private final PortfolioRow row = new PortfolioRow("M1", "Growth", new AccountSpec("U100"));
    private PositionModel calc;

    @BeforeEach
    void setUp() {
        ClientContext.install(context);
        context.getBalanceService().setCurrentAccount(new AccountSpec("U100"));
        AccountBalance nlv = new AccountBalance();
        nlv.setAccount(new AccountSpec("U100"));
        nlv.setAmount(200000);
        context.getBalanceService().update(nlv);
        calc = PositionModel.create(InvestmentType.REALLOCATE, null, "USD");
    }

    @AfterEach
    void tearDown() {
        ClientContext.install(null);
    }

    private Investment only() {
        List<Investment> list = new ArrayList<>(calc.getPositionsFor("Models Root Row"));
        assertEquals(1, list.size());
        return list.get(0);
    }

    @Test
    void theLastTypedInputDecidesTheInvestment() {
        calc.buildAltRowTag(row, new BigDecimal("25"));
        calc.buildRowTag(row, new BigDecimal("1000"));
        assertTrue(calc.acceptsInput(SupportedInput.AMOUNT, row));
        assertFalse(calc.acceptsInput(SupportedInput.PCT, row));
        assertEquals(Investment$Type.ABSOLUTE_VAL, only().getType());
        assertEquals(1000.0, only().getAmount());

        calc.buildAltRowTag(row, new BigDecimal("10"));
        assertTrue(calc.acceptsInput(SupportedInput.PCT, row));
        assertEquals(Investment$Type.PCT, only().getType());
        assertEquals(0.1, only().getAmount());
    }

    @Test
    void clearingTheLastInputKeepsTheRowOnTheOtherValue() {
        calc.buildRowTag(row, new BigDecimal("1000"));
        calc.buildAltRowTag(row, new BigDecimal("10"));
        calc.buildAltRowTag(row, null);
        assertTrue(calc.isEditable(), "the value is still there");
        assertEquals(Investment$Type.ABSOLUTE_VAL, only().getType());
        assertEquals(1000.0, only().getAmount());

        calc.buildAltRowTag(row, new BigDecimal("10"));
        calc.buildRowTag(row, new BigDecimal("2000"));
        calc.buildRowTag(row, null);
        assertEquals(Investment$Type.PCT, only().getType(), "the percentage is still there");
        assertEquals(0.1, only().getAmount());

        calc.buildAltRowTag(row, null);
        assertFalse(calc.isEditable(), "both cleared: the row is dropped");
        assertTrue(calc.getPositionsFor("Models Root Row").isEmpty());
    }
}

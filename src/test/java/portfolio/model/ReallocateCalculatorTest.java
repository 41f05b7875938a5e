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
import portfolio.PortfolioPageModelsSupport.InvestmentType;
import trader.common.tag.Tags;

/** Reallocation turns a value or percentage typed for a row into investments of the session's account. */
class ReallocateCalculatorTest {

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

    private List<Investment> positions() {
        return new ArrayList<>(calc.getPositionsFor("Models Root Row"));
    }

    @Test
    void typedValueAndPercentBecomeInvestmentsOfTheAccount() {
        assertNull(calc.buildRowTag(row, new BigDecimal("1234.56")));
        List<Investment> value = positions();
        assertEquals(1, value.size());
        assertEquals(Investment$Type.ABSOLUTE_VAL, value.get(0).getType());
        assertEquals(1235.0, value.get(0).getAmount());
        assertEquals("U100", value.get(0).getAccount().getAccountCode());

        assertNull(calc.buildAltRowTag(row, new BigDecimal("25")));
        List<Investment> pct = positions();
        assertEquals(Investment$Type.PCT, pct.get(0).getType());
        assertEquals(0.25, pct.get(0).getAmount());
        assertTrue(calc.isEditable());
    }

    @Test
    void limitsRejectOversizedEntriesAndClearingDropsTheRow() {
        context.getSettings().setLimitCheckEnabled(true);
        assertEquals(Tags.VALUE_EXCEEDS_NET_LIQ, calc.buildRowTag(row, new BigDecimal("200001")));
        assertEquals(Tags.PCT_EXCEEDS_100, calc.buildAltRowTag(row, new BigDecimal("100.5")));
        assertFalse(calc.isEditable());
        assertTrue(positions().isEmpty());

        assertNull(calc.buildAltRowTag(row, new BigDecimal("40")));
        assertTrue(calc.isEditable());
        assertNull(calc.buildAltRowTag(row, null));
        assertFalse(calc.isEditable());
        assertTrue(positions().isEmpty());
    }
}

package jalrotor.mmbalance;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jalrotor.AccountNames;
import jalrotor.AccountUpdate;
import jalrotor.def.AccountSpec;

import jclient.ClientContext;

import jtable.basic.ColumnLayout2;

/** The money market balances table: one row per entity the accounts are booked under, summed into a total. */
class MMBalanceModelTest {

    private ClientContext previous;
    private MMBalanceModel model;

    @BeforeEach
    void setUp() {
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        ClientContext session = new ClientContext((belvalio.Settings) null);
        session.setLogin("user", List.of("F1", "U1", "U2", "U3"), false);
        session.getContractInfo("U1").setGroupName("Beta");
        session.getContractInfo("U2").setGroupName("Beta");
        session.getContractInfo("U3").setGroupName("alpha");
        ClientContext.install(session);
        model = new MMBalanceModel(new ColumnLayout2());
    }

    @AfterEach
    void tearDown() {
        ClientContext.install(previous);
    }

    private void update(String account, String tag, String value, String currency) {
        model.updateValue(new AccountUpdate(new AccountSpec(account), tag, null, 0, value, currency, 0, null));
    }

    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            MMBalanceRow row = model.getRowAt(i);
            rows.add(row.getName() + "|" + row.formatFirstValue() + "|" + row.formatThirdValue());
        }
        return rows;
    }

    private static String usd(double v) {
        return AccountNames.formatAmount(v) + " USD";
    }

    @Test
    void balancesAreSummedPerEntityAndInTotal() {
        model.rebuild(new AccountSpec("All"));
        update("U1", "NetLiquidation", "100", "USD");
        update("U2", "NetLiquidation", "50", "USD");
        update("U2", "TotalCashValue", "20", "USD");
        update("U3", "NetLiquidation", "7", "USD");
        update("F1", "NetLiquidation", "1", "USD");

        List<String> rows = rows();
        assertEquals(4, rows.size(), rows.toString());
        // entity rows in name order, ignoring case, then the total
        assertEquals("alpha|" + usd(7) + "|" + usd(0), rows.get(0));
        assertEquals("Beta|" + usd(150) + "|" + usd(20), rows.get(1));
        assertEquals("F1|" + usd(1) + "|" + usd(0), rows.get(2));
        assertTrue(rows.get(3).endsWith("|" + usd(158) + "|" + usd(20)), rows.get(3));

        // segment tags, other tags and empty values leave the sums alone
        update("U1", "NetLiquidation-S", "999", "USD");
        update("U1", "BuyingPower", "999", "USD");
        update("U1", "NetLiquidation", "", "USD");
        assertEquals(rows, rows());
    }

    @Test
    void valueWithoutRateKeepsItsOwnCurrency() {
        model.rebuild(new AccountSpec("All"));
        update("U3", "NetLiquidation", "40", "XAU");
        assertEquals("alpha|" + AccountNames.formatAmount(40) + " XAU|" + AccountNames.formatAmount(0) + " XAU", rows().get(0));
    }
}

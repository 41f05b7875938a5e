/*
 * Checks the rows of the market value table model. Balances are grouped into one total row per
 * currency, with BASE after the others. A currency with more than one account can be opened to
 * list its account rows, and a resent balance replaces the account's earlier one. rows() renders
 * each row as its name and drill-down state, indenting child rows, so the whole table can be
 * compared as a list of strings.
 */
package jalrotor.marketvalue;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.def.AccountSpec;
import jtable.basic.ColumnLayout2;

/** The market value table's rows: one total per currency, BASE last, and the accounts under an opened currency. */
class MarketValueRowsTest {

    /**
     * Each test gets a new model, so rows never carry over between tests.
     */
    private final PortfolioTableModel model = new PortfolioTableModel(new ColumnLayout2());

    private void add(String account, String currency, double cash) {
        AccountBalance b = new AccountBalance();
        b.setAccountSpec(new AccountSpec(account));
        b.setAccount(new AccountSpec(account));
        b.setCurrency(currency);
        b.setCashBalance(cash);
        model.addItem(b, true);
    }

    /**
     * Root rows are the currency totals; child rows are indented by two spaces.
     */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < model.getRowCount(); i++) {
            MarketValueRow r = model.getRow(i);
            names.add((r.isRoot() ? "" : "  ") + r.getName() + " " + r.getDrillDownState());
        }
        return names;
    }

    @Test
    void currenciesAreTotalledAndAnOpenedOneListsItsAccounts() {
        add("U2", "USD", 30);
        add("U1", "BASE", 5);
        add("U1", "USD", 100);
        add("U1", "EUR", 7);
        // EUR comes before USD though it was added later, and BASE comes last. Only USD, with two
        // accounts, can be opened; the one-account currencies show NONE.
        assertEquals(List.of("EUR NONE", "USD COLLAPSED", "BASE NONE"), rows());
        // The USD total sums its accounts: 100 + 30 = 130.
        assertEquals(130, model.getRow(1).getItem().getCashBalance(), 1e-9);

        model.toggle(model.getRow(1));
        // Two account rows appear under the opened USD total; the last is marked EXP_LAST.
        assertEquals(List.of("EUR NONE", "USD EXPANDED", "  USD EXP_CONTINUE", "  USD EXP_LAST", "BASE NONE"), rows());
        // U1 comes first, although U2's balance was added first.
        assertEquals(new AccountSpec("U1"), model.getRow(2).getAccount(), "accounts in order under the total");
        assertEquals(30, model.getRow(3).getItem().getCashBalance(), 1e-9);

        model.toggle(model.getRow(2));
        // Toggling an account row leaves the row count at 5; only currency rows open.
        assertEquals(5, rows().size(), "only a currency row opens");
    }

    @Test
    void aResentBalanceReplacesItsAccountRow() {
        add("U1", "USD", 100);
        add("U2", "USD", 30);
        model.toggle(model.getRow(0));
        // U2's USD balance of 30 is replaced by 40 rather than added as a third row.
        add("U2", "USD", 40);
        assertEquals(List.of("USD EXPANDED", "  USD EXP_CONTINUE", "  USD EXP_LAST"), rows());
        assertEquals(40, model.getRow(2).getItem().getCashBalance(), 1e-9);
        // The total is recomputed from the replacement: 100 + 40 = 140.
        assertEquals(140, model.getRow(0).getItem().getCashBalance(), 1e-9, "the total takes the new balance");
    }

    @Test
    void theAccountsLatestBalanceIsFoundWhenItHasNoBaseOne() {
        add("U1", "USD", 100);
        add("U1", "EUR", 7);
        // U1 has no BASE balance, so the balance found is the latest one added, EUR with 7.
        assertEquals(7, model.findBalance(new AccountSpec("U1")).getCashBalance(), 1e-9);
    }
}

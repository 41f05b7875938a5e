package jalrotor.marketvalue;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import trader.common.tag.Tags;

/** The insured deposit column of the market value table: its header names the deposit insurance only over USD balances. */
class MInsuredDepositTest {

    private static void add(MarketValueTable table, String currency) {
        AccountBalance b = new AccountBalance();
        b.setAccountSpec(new AccountSpec("U9651"));
        b.setAccount(new AccountSpec("U9651"));
        b.setCurrency(currency);
        b.setCashBalance(100);
        table.getModel().addItem(b, true);
    }

    /** The header after the table took a new column model, as the columns that follow the table see it. */
    private static String header(MarketValueTable table) throws Exception {
        SwingUtilities.invokeAndWait(() -> table.setColumnModel(table.getModel().columnLayout().toColumnModel()));
        SwingUtilities.invokeAndWait(() -> { }); // the column's deferred header update
        SwingUtilities.invokeAndWait(() -> { });
        int index = table.getModel().getColumns().indexOf(table.getModel().getColumns().stream()
                .filter(c -> c instanceof MInsuredDeposit).findFirst().orElseThrow());
        return String.valueOf(table.getColumnModel().getColumn(index).getHeaderValue());
    }

    @Test
    void theInsurancePrefixShowsOnlyWhileEveryBalanceIsInUsd() throws Exception {
        MarketValueTable table = MarketValueTableFactory.createTable(null, PortfolioType.IB);
        try {
            add(table, "USD");
            assertEquals(Tags.FDIC_PREFIX.getText() + " " + Tags.INSURED_DEPOSIT.getText(), header(table));

            add(table, "EUR");
            assertEquals(Tags.INSURED_DEPOSIT.getText(), header(table), "a non-USD balance drops the prefix");
        } finally {
            table.destroy();
        }
    }
}

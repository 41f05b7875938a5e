/*
 * Checks that sendPositionsOf nets an account's cash transfers per currency before queuing them: a
 * stock position and opposite cash in the same currency leave only the position transfer pending.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jfix.ColumnFilter;
import jutils.Quantity;

/** The transfers of an account into a model: cash transfers of one currency are netted against each other. */
class AccountPortfolioTest {

    @Test
    void cashTransfersThatCancelOutSendNothing() {
        AccountPortfolio portfolio = new AccountPortfolio("U3", "Growth");
        Contract2 stock = new Contract2(965_301, "APF", ColumnFilter.STOCK, "SMART", "USD");
        portfolio.addTrade(new PortfolioPositionAdapter(new AccountSpec("U3", "Growth"), stock, Quantity.of(10), 20.0));
        portfolio.addCurrency(new CurrencyHolding("USD", -200));

        // 10 shares priced at 20.0 give 200 USD, which cancels the -200 USD holding, so no
        // currency transfer is queued.
        AccountPortfolio.sendPositionsOf(portfolio, Map.of(stock, new ContractRow(stock, 20.0)));

        assertEquals(1, AccountPortfolio.getPendingPositionTransfers(portfolio).size());
        assertTrue(AccountPortfolio.getPendingCurrencyPositions(portfolio).isEmpty(),
                "the stock's 200 USD and the 200 USD the other way net to nothing");
    }
}

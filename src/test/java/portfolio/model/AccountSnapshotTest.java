/*
 * Checks AccountSnapshot, which pairs a model's AccountPositions with net liquidation values per
 * account, a data state and currency rates. Its position ids join the model's conids with the rate
 * contracts of its cash currencies. It has data only after both the restricted accounts and the
 * rates are assigned. targetOf adds the restricted accounts' positions and cash to the model's
 * without changing the model, and the holdings and active helpers build ledger-loaded positions
 * and register account balances.
 */
package portfolio.model;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jalrotor.AccountBalance;
import jalrotor.PortfolioType;
import jalrotor.def.AccountSpec;
import jalrotor.position.Position;
import jclient.Contract2;
import jclient.PositionMap;
import jfix.CashData;
import jfix.ColumnFilter;
import jfix.LedgerData;
import jutils.Quantity;
import trader.cm.BalanceService;

/** A model's data for pricing: the contracts whose prices it needs, and the target built from the model and its restricted accounts. */
class AccountSnapshotTest {

    /**
     * Shared data state passed to each snapshot and expected back from stateOf.
     */
    private static final GlobalIdealModelDataInstance$GlobalModelDataState FETCHED = GlobalIdealModelDataInstance$GlobalModelDataState.FETCHED;

    /** Holdings as a ledger and a cash report give them. */
    private static AccountPositions holdings(String account, Map<Integer, Double> sizes, String currency, double cash) {
        // Loads the sizes through a ledger and then sets the cash, so the result is fully loaded.
        AccountPositions p = new AccountPositions(new AccountSpec(account));
        LedgerData ledger = new LedgerData();
        sizes.forEach((conid, size) -> {
            Position pos = new Position(conid);
            pos.setQuantity(Quantity.of(size));
            ledger.putPosition(conid, pos);
        });
        p.loadPositions(ledger);
        CashData cashData = new CashData();
        cashData.put(currency, cash);
        p.setSymbolValues(cashData);
        return p;
    }

    private static Contract2 fx(int conid, String currency) {
        return new Contract2(conid, currency + ".USD", ColumnFilter.CASH, "IDEALPRO", "USD");
    }

    @Test
    void pricesAreNeededForThePositionsAndTheRatesOfTheCash() {
        AccountPositions model = holdings("M1", Map.of(101, 10.0, 102, 5.0), "EUR", 2000);
        model.getSymbolValues().put("JPY", 5000.0);
        model.getSymbolValues().put("CHF", 100.0);
        CurrencyRates rates = new CurrencyRates();
        rates.put("EUR", fx(901, "EUR"));
        rates.put("JPY", fx(102, "JPY")); // an id shared with a position is listed once
        // Positions 101 and 102 plus EUR's rate contract 901 give three ids, and JPY's 102 is
        // already among them.
        AccountSnapshot snapshot = new AccountSnapshot(new PositionMap(), model, FETCHED, rates);
        assertEquals(Set.of(101, 102, 901), snapshot.getPositionIds()); // CHF has no rate contract
    }

    @Test
    void dataIsReadyOnlyOnceRatesAndRestrictionsHaveArrived() {
        // Rates start as null here, and the FETCHED state is kept as given.
        AccountSnapshot snapshot = new AccountSnapshot(new PositionMap(), holdings("M2", Map.of(1, 1.0), "USD", 0), FETCHED, null);
        assertFalse(snapshot.hasData());
        AccountSnapshot.assignRestricted(snapshot, new MarketDataResult());
        assertFalse(snapshot.hasData());
        AccountSnapshot.assignCurrencies(snapshot, new CurrencyRates());
        assertTrue(snapshot.hasData());
        assertSame(FETCHED, AccountSnapshot.stateOf(snapshot));
    }

    @Test
    void theTargetAddsTheRestrictedAccountsToTheModel() {
        AccountPositions model = holdings("M3", Map.of(201, 10.0, 202, 4.0), "USD", 1000);
        AccountSnapshot snapshot = new AccountSnapshot(new PositionMap(), model, FETCHED, new CurrencyRates());
        MarketDataResult restricted = new MarketDataResult();
        restricted.put(new AccountSpec("U11"), holdings("U11", Map.of(201, 3.0, 203, 7.0), "USD", 250));
        AccountSnapshot.assignRestricted(snapshot, restricted);

        PricingLoader target = AccountSnapshot.targetOf(snapshot);
        // 201 is 10 in the model plus 3 restricted, giving 13; 203 comes only from U11; and cash
        // is 1000 + 250 = 1250.
        assertEquals(Map.of(201, 13, 202, 4, 203, 7), target.getPositions());
        assertEquals(1250, target.getCashes().amount("USD"), 1e-9);
        // the model itself is left as it was
        assertEquals(Map.of(201, 10, 202, 4), AccountSnapshot.modelDataOf(snapshot).getPositions());
        assertTrue(snapshot.toString().contains("203=7"));
    }

    @Test
    void whenEveryInvestedAccountIsRestrictedTheModelAloneIsTheTarget() {
        // Only U21 has a positive value and a received balance, so it is the one invested account;
        // since it is also restricted, the target stays the model's 401 = 2 rather than 2 + 5.
        PositionMap nlv = new PositionMap();
        nlv.put(new AccountSpec("U21"), 50_000.0);
        nlv.put(new AccountSpec("U22"), 0.0); // holds nothing, so not invested
        nlv.put(new AccountSpec("U23"), 8_000.0); // no balances received, so not counted
        active("U21");
        active("U22");
        MarketDataResult restricted = new MarketDataResult();
        restricted.put(new AccountSpec("U21"), holdings("U21", Map.of(401, 5.0), "USD", 10));
        AccountSnapshot snapshot = new AccountSnapshot(nlv, holdings("M4", Map.of(401, 2.0), "USD", 10), FETCHED, new CurrencyRates());
        AccountSnapshot.assignRestricted(snapshot, restricted);
        assertEquals(Map.of(401, 2), AccountSnapshot.targetOf(snapshot).getPositions());
    }

    /** Marks the account as one whose balances are received. */
    private static void active(String account) {
        // Sends a balance of portfolio type IB for the account to a new BalanceService.
        AccountBalance balance = new AccountBalance();
        balance.setAccount(new AccountSpec(account));
        balance.setPortfolioType(PortfolioType.IB);
        new BalanceService().update(balance);
    }
}

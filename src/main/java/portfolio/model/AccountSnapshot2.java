/*
 * Holds one account's positions for a model: instrument positions keyed by integer id and currency
 * balances keyed by currency name, with the account spec, a display name and an ideal-model flag
 * fixed at construction. Callers fill it through add, addCurrencyPosition or addPositions and read
 * it back through the getters. getAccount folds the currency balances into one base-currency cash
 * figure. The getters return the live HashMaps or their value views, so callers share the
 * snapshot's state rather than copies of it.
 */
package portfolio.model;

import jalrotor.def.AccountSpec;

import portfolio.AccountPosition;
import portfolio.CurrencyPosition;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountSnapshot2 {
    private final Map<Integer, AccountPosition> positionsById;
    private final Map<String, CurrencyPosition> positionsByName;
    private final String name;
    private final AccountSpec spec;
    private final boolean idealModel;

    public AccountSpec getSpec() {
        return this.spec;
    }

    public boolean isIdealModel() {
        return this.idealModel;
    }

    public Collection<AccountPosition> getPositions() {
        // A live view of the map values, so positions added later appear in it.
        return this.positionsById.values();
    }

    public CurrencyPosition getPositionByName(String currency) {
        return this.positionsByName.get(currency);
    }

    public Collection<CurrencyPosition> getCurrencyPositions() {
        return this.positionsByName.values();
    }

    public String getName() {
        return this.name;
    }

    /**
     * Returns the backing map itself, so a caller's writes change the snapshot.
     */
    public Map<Integer, AccountPosition> getPositionMap() {
        return this.positionsById;
    }

    public AccountSnapshot2(AccountSpec accountSpec, String name, boolean idealModel) {
        this.positionsById = new HashMap();
        this.positionsByName = new HashMap();
        this.spec = accountSpec;
        this.name = name;
        this.idealModel = idealModel;
    }
    
    public void add(CurrencyPosition position) {
        addCurrencyPosition(position);
    }

    public void add(List<? extends AccountPosition> accountPositions) {
        addPositions(accountPositions);
    }

    public void addCurrencyPosition(CurrencyPosition position) {
        // Balances are keyed by currency, so a second balance in the same currency replaces the
        // first rather than adding to it.
        this.positionsByName.put(position.getCurrency(), position);
    }
    
    public void addPositions(List<? extends AccountPosition> accountPositions) {
        // Each position is stored only while ModelInstance.getSentinel() is non-null; with a null
        // sentinel the loop stops after the first position. A later position with an id already
        // present replaces the earlier one.
        String[] sentinel = ModelInstance.getSentinel();
        for (AccountPosition pos : accountPositions) {
            this.positionsById.put(pos.getId(), pos);
            if (sentinel == null) {
                break;
            }
        }
    }

    @Override
    public String toString() {
        return String.format("SimpleAccountSnapshot: account %s %s accountPositions %s currencyPositions %s", this.getSpec(), this.isIdealModel() ? "IdealModel" : "", this.getPositions(), this.getCurrencyPositions());
    }

    /** The cash one account holds in the snapshot, in the account's base currency. */
    public static final class AccountCash {
        private final String account;
        private final double cashValue;

        AccountCash(String account, double cashValue) {
            this.account = account;
            this.cashValue = cashValue;
        }

        public String getAccount() {
            return account;
        }

        /** The cash in base currency; Double.MAX_VALUE when the snapshot knows none of the account's cash. */
        public double getCashValue() {
            return cashValue;
        }
    }

    /**
     * The cash of the account (by code) in the snapshot: its "BASE" entry when there is one, else
     * the sum of its currency balances at their base rates. Balances of unknown amount or rate are
     * left out; with none known the value is Double.MAX_VALUE.
     */
    public AccountCash getAccount(String account) {
        double total = 0.0;
        boolean known = false;
        for (CurrencyPosition position : this.positionsByName.values()) {
            // A balance with no account of its own counts as this snapshot's account. A null
            // account argument matches every balance, and account codes compare ignoring case.
            AccountSpec owner = position.getAccount() != null ? position.getAccount() : this.spec;
            if (account != null && owner != null && !account.equalsIgnoreCase(owner.getAccountCode())) {
                continue;
            }
            double cash = position.getCash();
            // Double.MAX_VALUE marks an unknown amount, so such balances add nothing.
            if (cash == Double.MAX_VALUE || Double.isNaN(cash)) {
                continue;
            }
            // A "BASE" balance is already in base currency and is returned at once, dropping
            // anything summed before it; which balances came first depends on HashMap iteration
            // order.
            if ("BASE".equals(position.getCurrency())) {
                return new AccountCash(account, cash);
            }
            double rate = position.getBaseRate();
            if (rate == Double.MAX_VALUE || Double.isNaN(rate) || rate <= 0.0) {
                continue;
            }
            // For example, a balance of 500 at base rate 1.2 adds 600 to the total.
            total += cash * rate;
            known = true;
        }
        // known stays false when every balance was skipped, so a snapshot with no usable balances
        // yields Double.MAX_VALUE rather than 0.
        return new AccountCash(account, known ? total : Double.MAX_VALUE);
    }
}

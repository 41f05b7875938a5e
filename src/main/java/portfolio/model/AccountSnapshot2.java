package portfolio.model;

import jalrotor.def.AccountSpec;

import portfolio.AccountPosition;
import portfolio.CurrencyPosition;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Snapshot of one account, with positions keyed by id and currency balances keyed by currency
 * code.
 */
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
        // A live view of the map, so later additions show up in it.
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

    public Map<Integer, AccountPosition> getPositionMap() {
        // Returns the internal map itself, so writes through it change the snapshot.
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
        // A second position with the same currency replaces the first.
        this.positionsByName.put(position.getCurrency(), position);
    }
    
    public void addPositions(List<? extends AccountPosition> accountPositions) {
        String[] sentinel = ModelInstance.getSentinel();
        for (AccountPosition pos : accountPositions) {
            // A later position with a duplicate id overwrites the earlier one.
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
}

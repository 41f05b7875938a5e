package portfolio.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import jclient.Contract2;
import talnozo.Fraction;

/**
 * Positions and cash of a model or an account at one moment, with their values in base currency.
 * An ideal snapshot describes the model's target; a real one what the account holds.
 */
public class ModelSnapshot {

    /** Name of the aggregate cash entry that holds all cash in base currency. */
    private static final String BASE = "BASE";

    private final String id;
    private final boolean ideal;
    private final List<ContractMarketValue> positions;
    private final List<CurrencyMarketValue> cashBalances;
    private final AccountSnapshot2 details;
    private final Set<String> modelIds;

    /**
     * @param id model code or account the snapshot is for
     * @param ideal true for a model's target, false for an account's holdings
     * @param positions contract positions; null reads as none
     * @param cashBalances cash per currency; null reads as none
     * @param details account data the snapshot was built from, may be null
     * @param modelIds ids of the models the snapshot covers, may be null
     */
    ModelSnapshot(String id, boolean ideal, List<ContractMarketValue> positions,
            List<CurrencyMarketValue> cashBalances, AccountSnapshot2 details, Collection<String> modelIds) {
        this.id = id;
        this.ideal = ideal;
        this.positions = positions == null ? Collections.<ContractMarketValue>emptyList() : Collections.unmodifiableList(new ArrayList<ContractMarketValue>(positions));
        this.cashBalances = cashBalances == null ? Collections.<CurrencyMarketValue>emptyList() : Collections.unmodifiableList(new ArrayList<CurrencyMarketValue>(cashBalances));
        this.details = details;
        this.modelIds = modelIds == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(new LinkedHashSet<String>(modelIds));
    }

    public String getId() {
        return id;
    }

    public boolean isIdeal() {
        return ideal;
    }

    AccountSnapshot2 getDetails() {
        return details;
    }

    /** The ids of the models this snapshot covers; when none were given, its own id if it is ideal. */
    public Set<String> getModelIds() {
        if (modelIds.isEmpty() && ideal && id != null && !id.isEmpty()) {
            return Collections.singleton(id);
        }
        return modelIds;
    }

    List<ContractMarketValue> getContractValues() {
        return positions;
    }

    List<ContractMarketValue> getPositions() {
        return positions;
    }

    List<CurrencyMarketValue> getCurrencyValues() {
        return cashBalances;
    }

    List<CurrencyMarketValue> getCashBalances() {
        return cashBalances;
    }

    /** True when the snapshot holds any position or cash. */
    public boolean isValid() {
        return !positions.isEmpty() || !cashBalances.isEmpty();
    }

    /** True when the snapshot is valid and every position has a mark price. */
    public boolean isReady() {
        if (!isValid()) {
            return false;
        }
        for (ContractMarketValue value : positions) {
            if (Double.isNaN(value.getMarkPrice())) {
                return false;
            }
        }
        return true;
    }

    /** True when a position's contract cannot be traded. */
    public boolean isUnsupported() {
        for (ContractMarketValue value : positions) {
            if (value.getContract() != null && value.getContract().getDetails() != null
                    && !ContractMarketValue.isTradable(value)) {
                return true;
            }
        }
        return false;
    }

    /** The contracts of the positions, in position order. */
    public List<Contract2> getTargets() {
        List<Contract2> targets = new ArrayList<Contract2>(positions.size());
        for (ContractMarketValue value : positions) {
            if (value.getContract() != null) {
                targets.add(value.getContract());
            }
        }
        return targets;
    }

    /** The currencies cash is held in, without the aggregate BASE entry. */
    public Set<String> getCurrencies() {
        Set<String> currencies = new LinkedHashSet<String>();
        for (CurrencyMarketValue value : cashBalances) {
            if (!BASE.equals(value.getCurrency())) {
                currencies.add(value.getCurrency());
            }
        }
        return currencies;
    }

    /** Cash in base currency: the BASE entry where there is one, else the sum of all entries. */
    private double getCashInBase() {
        double sum = 0.0;
        for (CurrencyMarketValue value : cashBalances) {
            if (BASE.equals(value.getCurrency())) {
                return CurrencyMarketValue.amountInBaseOf(value);
            }
            sum += CurrencyMarketValue.amountInBaseOf(value);
        }
        return sum;
    }

    /** Net liquidation value in base currency: positions plus cash. */
    public double getNlv() {
        double sum = getCashInBase();
        for (ContractMarketValue value : positions) {
            sum += ContractMarketValue.valueInBaseOf(value);
        }
        return sum;
    }

    /** Gross value in base currency: absolute position values plus cash. */
    public double getTotalValue() {
        double sum = getCashInBase();
        for (ContractMarketValue value : positions) {
            sum += Math.abs(ContractMarketValue.valueInBaseOf(value));
        }
        return sum;
    }

    /** Amount held in the currency, in that currency; 0 when none is held. */
    public double getCurrencyAmount(String currency) {
        CurrencyMarketValue value = findCash(currency);
        return value == null ? 0.0 : value.getAmount();
    }

    /** Amount held in the currency, in base currency; 0 when none is held. */
    public double getBaseValue(String currency) {
        CurrencyMarketValue value = findCash(currency);
        return value == null ? 0.0 : CurrencyMarketValue.amountInBaseOf(value);
    }

    /** Position in the contract; zero when the snapshot holds none. */
    public Fraction getPosition(int conid) {
        for (ContractMarketValue value : positions) {
            if (value.getConid() == conid) {
                return value.getPosition();
            }
        }
        return Fraction.ZERO;
    }

    private CurrencyMarketValue findCash(String currency) {
        for (CurrencyMarketValue value : cashBalances) {
            if (value.getCurrency() != null && value.getCurrency().equals(currency)) {
                return value;
            }
        }
        return null;
    }

    /** Multi-line text with one line per position and per cash balance. */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("ModelSnapshot:").append(id).append(ideal ? " ideal" : " real")
          .append(" nlv=").append(String.format("%.2f", getNlv()));
        for (ContractMarketValue value : positions) {
            sb.append("\n  ").append(value);
        }
        for (CurrencyMarketValue value : cashBalances) {
            sb.append("\n  ").append(value);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return describe();
    }
}

package com.ib.jolt.ref.contract;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ib.jolt.ref.interest.Currency;

/**
 * An index: the main index it belongs to, the currency it is computed in when that differs
 * from the settlement currency, and the futures that may serve as its price reference.
 */
public class IndexContract extends Contract {

    private static final long serialVersionUID = 1L;

    private final ContractID mainIndex;
    private final Currency foreignCurrency;
    private final List<FutureContract> referenceContracts;

    public IndexContract(ContractID conid, String symbol, Currency currency, String tradingClass, ContractID mainIndex, Currency foreignCurrency) {
        super(conid, symbol, AssetType.IND, currency, tradingClass, null);
        this.mainIndex = mainIndex == null ? conid : mainIndex;
        this.foreignCurrency = foreignCurrency;
        this.referenceContracts = new ArrayList<>();
    }

    /**
     * A copy of the index whose reference futures are the given list itself, so futures added to
     * the list later are the copy's references.
     */
    public IndexContract(IndexContract index, List<FutureContract> referenceContracts) {
        super(index.getConid(), index.getSymbol(), AssetType.IND, index.getCurrency(), index.getTradingClass(), null);
        this.mainIndex = index.mainIndex;
        this.foreignCurrency = index.foreignCurrency;
        this.referenceContracts = referenceContracts;
    }

    /** The id of the index this one is a variant of; its own id when it is the main one. */
    public ContractID getMainIndex() { return mainIndex; }

    public Currency getForeignCurrency() { return foreignCurrency; }

    public synchronized List<FutureContract> getPossibleReferenceContracts() {
        return Collections.unmodifiableList(new ArrayList<>(referenceContracts));
    }

    /** A volatility index is priced off its reference futures. */
    public synchronized boolean isVolatilityIndex() { return !referenceContracts.isEmpty(); }

    /** A currency rate index: computed in a foreign currency its symbol names. */
    public boolean isForexIndex() {
        return foreignCurrency != null && getSymbol() != null && getSymbol().contains(foreignCurrency.getCode());
    }

    /** An index computed in a foreign currency but settled in its own one without being a rate of the two. */
    public boolean isQuantoForexIndex() {
        return foreignCurrency != null && !foreignCurrency.equals(getSettlementCurrency()) && !isForexIndex();
    }

    public synchronized void addReferenceContract(FutureContract future) {
        if (!referenceContracts.contains(future)) referenceContracts.add(future);
    }

    @Override
    public String serialize() {
        return super.serialize() + SEP + mainIndex + SEP + (foreignCurrency == null ? "" : foreignCurrency);
    }

    static IndexContract parse(ContractID id, String symbol, Currency ccy, String tc, String[] p, int i) {
        String main = field(p, i);
        return new IndexContract(id, symbol, ccy, tc, main.isEmpty() ? null : ContractID.valueOf(main), Currency.valueOf(field(p, i + 1)));
    }
}

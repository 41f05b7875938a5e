package com.ib.jolt.ref.contract;

import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.util.DontObfuscate;

/**
 * A contract derived from another one (a future, an option). The underlying it was built with may
 * be a stand-in known by id only; the contract store swaps in its own instance of the underlying
 * once it has one.
 */
@DontObfuscate
public class DervContract extends Contract {

    private static final long serialVersionUID = 1L;

    private volatile Contract undContract;

    public DervContract(ContractID conid, String symbol, AssetType assetType, Currency currency, String tradingClass,
            Contract directUnderlying) {
        super(conid, symbol, assetType, currency, tradingClass, directUnderlying);
    }

    /** The underlying: the instance set by the contract store, else the one built with. */
    @Override
    public Contract getDirectUnderlying() {
        Contract und = undContract;
        return und != null ? und : super.getDirectUnderlying();
    }

    /** Replaces the underlying with the store's instance of it; null keeps the one built with. */
    public void setUndContract(Contract undContract) {
        this.undContract = undContract;
    }
}

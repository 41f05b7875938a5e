package com.ib.jolt.ref;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.jolt.ref.contract.OptionContract;
import com.ib.jolt.ref.interest.Currency;
import com.ib.jolt.ref.time.Expiry;

/**
 * Identifies one volatility curve: the underlying, the expiry (and the second expiry of a
 * calendar curve), the option kind and the currencies.
 */
public interface VolCurveKey {

    ContractID getContractId();

    Currency getCurrency();

    Currency getPremiumCurrency();

    Expiry getExpiry();

    /** The far expiry of a calendar curve; null for single-expiry curves. */
    Expiry getSecondExpiry();

    boolean isPut();

    OptionContract.ExStyle getExerciseStyle();

    OptionContract.OptStyle getOptionStyle();

    OptionContract.PremiumType getPremiumType();

    /** Free tag that separates curves that are otherwise equal. */
    String getTag();

    default OptionContract.OptStyle getOptStyle() {
        return getOptionStyle();
    }

    default OptionContract.ExStyle getExStyle() {
        return getExerciseStyle();
    }

    /** The trading class the curve is for: the key's tag. */
    default String getTradingClass() {
        return getTag();
    }

    /** Same as getContractId. */
    default ContractID getContract() {
        return getContractId();
    }

    /** Whether the key names a contract: its contract id is valid. */
    default boolean isContract() {
        return ContractID.isValidConId(getContractId());
    }

    /**
     * Whether the key is of a currency pair curve: it carries a second currency and a second
     * expiry besides the first ones.
     */
    default boolean isFx() {
        return getPremiumCurrency() != null && getSecondExpiry() != null;
    }

    /** The underlying the curve is of. */
    default ContractID getUnderlyingId() {
        return getContractId();
    }

    /** Same as getContractId. */
    default ContractID getConid() {
        return getContractId();
    }

    /** The currency the options of the curve settle in. */
    default Currency getSettlementCurrency() {
        return getCurrency();
    }

    /** Whether the curve is of options on futures. */
    default boolean isFuture() {
        return getOptStyle() == OptionContract.OptStyle.FOP;
    }

    /** Keys of options on futures are resolved through the future's currency and expiry. */
    default boolean isSimpleKey() {
        return isFuture();
    }

    /** The point of its option class the key picks: the expiry the curve is fitted for. */
    default Expiry getStrike() {
        return getExpiry();
    }

    default boolean hasExpiry() {
        return getExpiry() != null && !getExpiry().isPerpetual();
    }

    /** Whether the curve is of options on a futures leg: the key carries the leg's expiry. */
    default boolean hasFutureParent() { return getSecondExpiry() != null; }

    /** The currency of the futures chain of the leg. */
    default Currency getFutureCurrency() { return getPremiumCurrency(); }

    /** The name of the futures leg: its expiry as yyyyMMdd. */
    default String getFutureLegName() { return getSecondExpiry() == null ? null : getSecondExpiry().toYYYYMMDD(); }

    /** The multiplier class of the options: the key's tag. */
    default String getMultiplier() { return getTag(); }

    /** Same as getUnderlyingId. */
    default ContractID getUnderlyingConid() { return getUnderlyingId(); }

    /** The date of the curve: its expiry. */
    default Expiry getDate() { return getExpiry(); }
}

/*
 * Immutable key for grouping futures by exchange, dividend-protection label and multiplier text.
 * Equality and hashing use all three strings, so two keys match only when each text matches
 * exactly. The double constructor turns the multiplier into the same text the selector lists, so a
 * key built from a contract and a key built from a chosen multiplier string agree.
 */
package feature.futureselector;

import jutils.StringUtils;

final class ContractKey {

    private final String exchange;
    private final String divProtect;
    private final String mult;

    public String getExchange() {
        return exchange;
    }

    public String getDivProtect() {
        return divProtect;
    }

    public String getMult() {
        return mult;
    }

    /** The multiplier as its text, without a trailing ".0" for whole numbers. */
    ContractKey(String exch, String divprotect, double mult) {
        this(exch, divprotect, multText(mult));
    }

    static String multText(double mult) {
        // Example: 50.0 gives "50" and 2.5 gives "2.5"; infinities and NaN fail the test and keep
        // Double.toString's form.
        return mult == Math.rint(mult) && !Double.isInfinite(mult) ? Long.toString((long) mult) : Double.toString(mult);
    }

    ContractKey(String exch, String divprotect, String mult) {
        this.exchange = exch;
        this.divProtect = divprotect;
        this.mult = mult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ContractKey))
            return false;
        ContractKey that = (ContractKey) o;
        return StringUtils.areEqual(this.exchange, that.exchange) && StringUtils.areEqual(this.divProtect, that.divProtect) && StringUtils.areEqual(this.mult, that.mult);
    }

    @Override
    public int hashCode() {
        return StringUtils.hash(exchange, divProtect, mult);
    }

    @Override
    public String toString() {
        return String.format("[exchange=%s divProtect=%s mult=%s]", exchange, divProtect, mult);
    }

    static String multOf(ContractKey key) {
        return key.mult;
    }
}

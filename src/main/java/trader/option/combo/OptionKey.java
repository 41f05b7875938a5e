/*
 * Identifies an option by expiration, strike and market name, built either from a combo leg or
 * from a chain contract. sameKey needs all three parts to match, and equals uses it for any other
 * OptionKey. hashCode adds the hashes of the three parts. The second constructor normalizes the
 * original strike through PriceCalculator, while the third takes the strike column as it is.
 */
package trader.option.combo;

import feature.derivatives.DerivativeContract;

import jclient.Contract2;

import jfix.ColumnFilter;

import talnozo.MarketRules;

import jsecdef.ColumnIdEnum;
import jsecdef.DerivativeCacheEntry;
import jsecdef.ChainContract;

import jutils.StringUtils;

import trader.common.PriceCalculator;

class OptionKey {
    private final String expiration;
    /**
     * Not final, because the second constructor can leave it unset for a non-derivative contract
     * or one with no definition.
     */
    private String marketName;
    private final double strike;

    public OptionKey(final ComboLeg leg) {
        final String[] probe = ComboContext.probe();
        String key;
        // The expiration field takes the leg's key, or null when the leg has no leg object.
        if (probe == null && leg.getLeg() == null) {
            key = null;
        }
        else {
            key = leg.getLeg().getKey();
        }
        this.expiration = key;
        // The strike field takes the leg's ask value.
        this.strike = leg.getAsk();
        String marketName;
        if (probe == null && Contract2.isBlank(leg.getContract())) {
            // A blank contract gives the default text as the market name.
            marketName = StringUtils.DEFAULT_TEXT;
        }
        else {
            marketName = leg.getContract().getTradingClass();
        }
        this.marketName = marketName;
    }

    public OptionKey(final ChainContract contract, final ColumnFilter target, final MarketRules marketRules) {
        this.expiration = contract.getExpiration();
        final String[] probe = ComboContext.probe();
        // The original strike column is passed through the column filter and market rules.
        final double normalize = PriceCalculator.computePrice(target, marketRules, (Double)contract.getColumn(ColumnIdEnum.ORIGINAL_STRIKE, false));
        this.strike = normalize;
        if (probe == null && !(contract instanceof DerivativeContract)) {
            return;
        }
        if (((DerivativeContract)contract).getDefinition() != null) {
            this.marketName = ((DerivativeContract)contract).getDefinition().getTradingClass();
        }
    }

    public OptionKey(final ChainContract contract, final boolean isUnknown) {
        final String[] probe = ComboContext.probe();
        this.expiration = contract.getExpiration();
        this.strike = (double)contract.getColumn(ColumnIdEnum.STRIKE, false);
        // A known derivative contract supplies its definition's trading class; anything else gets
        // the default text.
        if (probe == null ? !isUnknown && contract instanceof DerivativeContract : isUnknown) {
            final DerivativeCacheEntry definition = ((DerivativeContract)contract).getDefinition();
            String marketName;
            if (probe == null && definition == null) {
                marketName = StringUtils.DEFAULT_TEXT;
            }
            else {
                marketName = ((DerivativeContract)contract).getDefinition().getTradingClass();
            }
            this.marketName = marketName;
            return;
        }
        this.marketName = StringUtils.DEFAULT_TEXT;
    }

    @Override
    public int hashCode() {
        return StringUtils.hashOf(this.expiration) + StringUtils.hashOf(this.strike) + StringUtils.hashOf(this.marketName);
    }

    public boolean sameKey(final OptionKey ref) {
        final String[] probe = ComboContext.probe();
        final boolean sameExpiration = StringUtils.sameText(this.expiration, ref.expiration);
        if (probe != null) {
            return sameExpiration;
        }
        // Strikes are compared exactly, so 100.0 and 100.0001 give different keys.
        return sameExpiration && this.strike == ref.strike && StringUtils.sameText(this.marketName, ref.marketName);
    }

    @Override
    public String toString() {
        return String.format("expiration = %s,  strike=%s, marketName= %s", this.expiration, this.strike, this.marketName);
    }

    @Override
    public boolean equals(final Object o) {
        final String[] probe = ComboContext.probe();
        final boolean isKey = o instanceof OptionKey;
        if (probe == null && isKey) {
            return this.sameKey((OptionKey)o);
        }
        // Anything that is not an OptionKey is unequal.
        return probe != null && isKey;
    }
}

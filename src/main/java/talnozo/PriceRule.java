package talnozo;

import belvalio.IPriceFormatter;

import jclient.Contract2;

/**
 * The price rule of a contract as market depth rows use it: the market rules its prices are shown
 * under, with the formatting of prices, of prices shown through a display of their own, and of
 * values scaled by the rules' multiplier.
 */
public final class PriceRule
{
    private final MarketRules rules;

    /** The rule of the market rules; the default rules where none are given. */
    public PriceRule(MarketRules rules)
    {
        this.rules = rules != null ? rules : MarketRules.DEFAULT;
    }

    public MarketRules getRules()
    {
        return rules;
    }

    /** The price as shown for the contract; unset prices give an empty text. */
    public String formatPrice(double price, Contract2 contract)
    {
        return rules.formatPrice(price, contract);
    }

    /** The price as the contract's own display shows it under these rules. */
    public String formatCustom(double price, Contract2 contract, IPriceFormatter format)
    {
        return format == null ? formatPrice(price, contract) : format.format(price, rules);
    }

    /** Whether the rules scale prices by a multiplier. */
    public boolean usesMultiplier()
    {
        return rules.hasMultiplier();
    }

    public double multiplier()
    {
        return rules.getPriceMultiplier();
    }

    /**
     * A value scaled by the factor and shown with the rules' decimals; with round it is first put
     * on the rules' ticks.
     */
    public String formatValue(double value, boolean round, int factor)
    {
        double scaled = value * factor;
        return rules.format(round ? rules.roundPrice(scaled) : scaled);
    }

    @Override
    public String toString()
    {
        return "PriceRule[" + rules + "]";
    }
}

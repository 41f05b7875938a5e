package talnozo;

import java.math.BigDecimal;

import jutils.Quantity;

/**
 * Builds market rules derived from existing ones.
 */
public final class MarketRuleFactory
{
    private MarketRuleFactory()
    {
    }

    /**
     * Rules like the given ones, but with a single price band whose tick is the min tick the
     * market data carries. The rules are kept when the min tick is missing or not positive.
     */
    public static MarketRules withMinTick(MarketRules rule, Quantity minTick)
    {
        if (rule == null || minTick == null || !(minTick.doubleValue() > 0))
        {
            return rule;
        }
        double tick = minTick.doubleValue();
        // Enough decimals to show the new tick, never fewer than the rules had.
        int decimals = Math.max(rule.getPrecision(), Math.max(0, BigDecimal.valueOf(tick).stripTrailingZeros().scale()));
        MarketRules derived = new MarketRules(rule.getId(), rule.getName(), new double[][] {{0, tick}}, decimals,
            rule.getDenominator(), rule.getPriceMultiplier(), rule.isExtended());
        derived.setRequiresRemote(rule.requiresRemote());
        derived.setSizeDisplay(rule.getSizeDisplay());
        return derived;
    }
}

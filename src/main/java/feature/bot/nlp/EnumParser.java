package feature.bot.nlp;

import feature.bot.ui.Contender;

/**
 * A size read from a request: a number of some kind, or a share of a whole such as "all" or
 * "half", which wins over the number when both are given.
 */
public class EnumParser implements Contender
{
    private final QuantityParser quantity;
    private final BotParsingUtilities$NumberSpecialValue numberSpecial;

    public EnumParser(QuantityParser quantity, BotParsingUtilities$NumberSpecialValue numberSpecial)
    {
        this.quantity = quantity;
        this.numberSpecial = numberSpecial;
    }

    public QuantityParser getQuantity()
    {
        return quantity;
    }

    public BotParsingUtilities$NumberSpecialValue getNumberSpecial()
    {
        return numberSpecial;
    }

    /**
     * The size out of a whole, e.g. a position of 100: "half" gives 50, otherwise the amount
     * given; Integer.MAX_VALUE when neither is set.
     */
    public int resolve(int whole)
    {
        if (numberSpecial != null)
            return (int) Math.round(whole * numberSpecial.factor());
        return quantity != null ? quantity.getAmount() : Integer.MAX_VALUE;
    }

    @Override
    public String contenderString()
    {
        if (numberSpecial != null)
            return numberSpecial.key();
        return quantity != null ? quantity.contenderString() : "";
    }
}

/*
 * Holds a time offset as a double amount plus an optional offset type, and renders them as "amount
 * key" for the Contender interface.
 */
package feature.bot.nlp;

import feature.bot.ui.Contender;

import jutils.StringUtils;

public class TimeParser implements Contender
{
    private final double amount;
    private final BotParsingUtilities$OffsetType offsetType;

    public double getAmount()
    {
        return amount;
    }

    public BotParsingUtilities$OffsetType getOffsetType()
    {
        return offsetType;
    }

    public TimeParser(double amount, BotParsingUtilities$OffsetType offsetType)
    {
        this.amount = amount;
        this.offsetType = offsetType;
    }

    /**
     * Only the amount decides the result, so an offset type with an invalid amount still counts as
     * having no offset.
     */
    public static boolean hasOffset(TimeParser t)
    {
        if (t == null)
            return false;
        if (StringUtils.isValid(t.getAmount()))
            return true;
        else
            return false;
    }

    @Override
    public String contenderString()
    {
        StringBuilder sb = new StringBuilder();

        // When the amount is invalid, the result is empty and the offset key is dropped as well.
        if (StringUtils.isValid(amount))
            sb.append("" + amount);
        else
            return sb.toString();

        if (offsetType != null)
            sb.append(" ").append(offsetType.key());

        return sb.toString();
    }
}

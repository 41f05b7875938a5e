/*
 * Holds a parsed quantity as an integer amount plus an optional size type. It resolves that
 * quantity into an order size or a time-range factor, with a sign chosen by the caller's direction
 * flag. The static helpers treat a null parser as having no amount.
 */
package feature.bot.nlp;

import feature.bot.ui.Contender;

import jclient.Order;

import jutils.StringUtils;

public class QuantityParser implements Contender
{
    private final int amount;
    private final BotParsingUtilities$SizeType sizeType;

    public int getAmount()
    {
        return amount;
    }

    public BotParsingUtilities$SizeType getSizeType()
    {
        return sizeType;
    }

    public QuantityParser(int amount, BotParsingUtilities$SizeType sizeType)
    {
        this.amount = amount;
        this.sizeType = sizeType;
    }

    public static boolean hasAmount(QuantityParser u)
    {
        if (u == null)
            return false;
        if(StringUtils.hasValue(u.getAmount()))
            return true;
        else
            return false;
    }

    public static boolean isNonZero(QuantityParser u)
    {
        if (u == null)
            return false;
        if(StringUtils.isNonZero(u.getAmount()))
            return true;
        else
            return false;
    }

    /**
     * A null parser returns false here and also from isNonZero, so isZero is not the plain
     * negation of isNonZero.
     */
    public static boolean isZero(QuantityParser u)
    {
        if (u == null)
            return false;
        if(StringUtils.isNonZero(u.getAmount()))
            return false;
        else
            return true;
    }

    public int resolveSizeValue(Order order, boolean isTargetPosition)
    {
        // The direction flag sets the sign. For example, an amount of 100 with isTargetPosition
        // false passes -100 to calculateSizeValue.
        BotParsingUtilities$SizeType type = getSizeType() != null ? getSizeType() : BotParsingUtilities$SizeType.SHARE; // if a size type is not given assume shares
        int sz = isTargetPosition ? amount : -amount;
        return type.calculateSizeValue(order, sz);
    }

    public double resolveTimeRangeFactor(boolean isPositionUp)
    {
        BotParsingUtilities$SizeType type = getSizeType();
        // When no amount is given, a missing size type picks two() for an upward position and
        // half() otherwise. A size type that is present picks one().
        if (!StringUtils.isNonZero(getAmount()))
        { // if there's no amount, base off the time range
            return (type == null ? (isPositionUp ? BotParsingUtilities.two() : BotParsingUtilities.half()) : BotParsingUtilities.one());
        }

        // When an amount is given without a size type, the factor is one(). Otherwise the signed
        // amount goes to the size type.
        if (type == null)
            return BotParsingUtilities.one();
        int sz = isPositionUp ? amount : -amount;

        return type.calculateTimeRangeFactor(sz);
    }

    @Override
    public String contenderString()
    {
        StringBuilder sb = new StringBuilder();

        // When the amount has no value, the result is empty and the size key is left out as well.
        if(StringUtils.hasValue(amount))
            sb.append("" + amount);
        else
            return sb.toString();

        if (sizeType != null)
            sb.append(" ").append(sizeType.key());

        return sb.toString();
    }
}

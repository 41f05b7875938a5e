/*
 * Holds an integer amount and an optional duration type for chart requests. It can fill a duration
 * into a ChartCommand and renders itself as "amount key" for the Contender interface.
 */
package feature.bot.nlp;

import feature.bot.statemachine.commands.ChartCommand;
import feature.bot.ui.Contender;

import jutils.StringUtils;

public class NumericParser implements Contender
{
    private final int amount;
    private final TimeData$DurationType durationType;

    public TimeData$DurationType getDurationType()
    {
        return durationType;
    }

    public int getAmount()
    {
        return amount;
    }

    public int resolveAmount()
    {
        // falls back to a single unit when no amount was given
        return StringUtils.isNonZero(amount) ? amount : 1;
    }

    public NumericParser(int amount, TimeData$DurationType durationType)
    {
        this.amount = amount;
        this.durationType = durationType;
    }

    /**
     * Null-safe check that tells callers whether applyToCommand can run.
     */
    public static boolean hasDurationType(NumericParser c)
    {
        if (c == null)
            return false;
        if (c.getDurationType()!= null)
            return true;
        else
            return false;
    }

    /**
     * durationType is dereferenced without a check, so a null duration type throws here, and
     * callers should test hasDurationType first.
     */
    public void applyToCommand(ChartCommand command)
    {
        durationType.updateHowTo(command, amount);
    }

    @Override
    public String contenderString()
    {
        StringBuilder sb = new StringBuilder();

        // When the amount has no value, the result is empty and the duration key is dropped as
        // well.
        if (StringUtils.hasValue(amount))
            sb.append("" + amount);
        else
            return sb.toString();

        if (durationType != null)
            sb.append(" ").append(durationType.key());

        return sb.toString();
    }
}

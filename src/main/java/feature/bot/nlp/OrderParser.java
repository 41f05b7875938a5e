/*
 * Describes which values an order accepts, either as a low/high range or as a list of discrete
 * values. contains tests a number against whichever form was set, and describe renders it as text.
 * The values constructor leaves low and high at Double.MAX_VALUE.
 */
package feature.bot.nlp;

import feature.bot.BotUtilities;

import jutils.StringUtils;

public class OrderParser
{
    private double low = Double.MAX_VALUE;
    private double high  = Double.MAX_VALUE;
    private double[] values;

    public double getLow()
    {
        return low;
    }

    public double getHigh()
    {
        return high;
    }

    public double[] getValues()
    {
        return values;
    }

    public OrderParser(double low, double high)
    {
        this.low = low;
        this.high = high;
    }

    public OrderParser(double[] values)
    {
        this.values = values;
    }

    public boolean  contains(Double value)
    {
        // A zero value never matches, whatever the range or list holds.
        if (!StringUtils.isNonZero(value.doubleValue()))
            return false;

        // When a list is set, the range is ignored and only near matches count. For example, with
        // values {100.0, 105.0}, 100.005 matches within the 0.01 tolerance and 102.0 does not.
        if (values != null)
        {
            for (double x2 : values)
            {
                if (StringUtils.approxEquals(x2, value.doubleValue(), 0.01))
                    return true;
            }
            return false;
        }

        // Each bound is applied only when it is non-zero, so a low of 0 leaves the range open
        // below.
        if(StringUtils.isNonZero(low))
            if (value < low)
                return false;
        if(StringUtils.isNonZero(high))
            if (value > high)
                return false;

        return true;
    }

    public String describe()
    {
        StringBuilder sb = new StringBuilder();

        // The "Strike range:" label is added unless there are no valid bounds and no values list.
        if(!isUnbounded())
            BotUtilities.appendItem(sb, "Strike range:");

        if(StringUtils.isValid(low))
            BotUtilities.appendItem(sb, String.valueOf(low));
        if(StringUtils.isValid(high))
            BotUtilities.appendItem(sb, "-" + high);
        if (values == null)
            return sb.toString();

        // Only a two-element list is printed, as "first" then "-second"; lists of any other length
        // add nothing after the label.
        if (values.length == 2)
        {
            BotUtilities.appendItem(sb, String.valueOf(values[0]));
            BotUtilities.appendItem(sb, "-" + values[1]);
        }

        return sb.toString();
    }

    private boolean isUnbounded()
    {
        return !StringUtils.isValid(low) && !StringUtils.isValid(high) && values == null;
    }
}

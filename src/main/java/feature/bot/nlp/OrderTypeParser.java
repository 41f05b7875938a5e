/*
 * Wraps a single double value from a parsed order type and renders it for the Contender interface.
 * The value is shown only when StringUtils reports it as valid.
 */
package feature.bot.nlp;

import feature.bot.ui.Contender;

import jutils.StringUtils;

public class OrderTypeParser implements Contender
{
    private final double value;

    public double getValue()
    {
        return value;
    }

    public OrderTypeParser(double value)
    {
        this.value = value;
    }

    /**
     * A null parser counts as having no value, so callers can pass an absent result directly.
     */
    public static boolean hasValue(OrderTypeParser o)
    {
        if (o == null)
            return false;
        return StringUtils.isValid(o.getValue());
    }

    @Override
    public String contenderString()
    {
        StringBuilder sb = new StringBuilder();

        if(StringUtils.isValid(value))
            sb.append("" + value); // appending to an sb so that one string is returned

        return sb.toString();
    }
}

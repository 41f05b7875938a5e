package feature.bot.nlp;

import feature.bot.ui.Contender;

import jutils.StringUtils;

/**
 * A price the NLP service found in a request: its value and the word qualifying it (e.g. "at",
 * "below"). Empty when the request named no price at all.
 */
public class PriceParser implements Contender
{
    private final double price;
    private final String qualifier;

    public PriceParser(double price, String qualifier)
    {
        this.price = price;
        this.qualifier = qualifier;
    }

    public double getPrice()
    {
        return price;
    }

    public String getQualifier()
    {
        return qualifier;
    }

    /** True when neither a price nor a qualifier was given. */
    public boolean isEmpty()
    {
        return !StringUtils.isValid(price) && (qualifier == null || qualifier.isEmpty());
    }

    /** True when a usable price was given. */
    public boolean isSet()
    {
        return StringUtils.isValid(price);
    }

    @Override
    public String contenderString()
    {
        return "price=" + price + (qualifier != null ? " " + qualifier : "");
    }
}

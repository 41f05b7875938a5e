/*
 * Holds the price part of an order request: a price, a free-text qualifier, an optional price type
 * and an optional time offset. It can report whether any price detail is present and renders the
 * parts as one display string for the Contender interface.
 */
package feature.bot.nlp;

import feature.bot.ui.Contender;

import jutils.StringUtils;

public class SideParser implements Contender
{
    private final double price;
    private final String qualifier;
    private final BotParsingUtilities$OrderPriceType priceType;
    private final TimeParser offset;

    public double getPrice()
    {
        return price;
    }

    public String getQualifier()
    {
        return qualifier;
    }

    public BotParsingUtilities$OrderPriceType getPriceType()
    {
        return priceType;
    }

    public TimeParser getOffset()
    {
        return offset;
    }

    public SideParser(double price, BotParsingUtilities$OrderPriceType priceType, String qualifier, TimeParser offset)
    {
        this.price = price;
        this.priceType = priceType;
        this.qualifier = qualifier;
        this.offset = offset;
    }

    public static boolean hasPriceInfo(SideParser s)
    {
        if (s == null)
            return false;
        // Any one of a valid price, a price type or a non-empty qualifier is enough to return
        // true.
        if (StringUtils.isValidPrice(s.getPrice()) || s.getPriceType() != null || StringUtils.isNotEmpty(s.getQualifier()) )
            return true;
        else
            return false;
    }

    @Override
    public String contenderString()
    {
        StringBuilder sb = new StringBuilder();

        // Qualifier and price type are printed only next to a valid price. For example, a price
        // type with an invalid price gives an empty string even though hasPriceInfo returns true.
        if(StringUtils.isValid(price))
        {
            sb.append("" + price);

            if(!StringUtils.isEmpty(qualifier))
                sb.append(" ").append(qualifier);

            if (priceType != null)
                sb.append(" ").append(priceType.contenderString());
        }
        else
            return sb.toString();

        // The offset is appended after the price part and uses its own contenderString.
        if (offset != null)
            sb.append(" ").append(offset.contenderString());

        return sb.toString();
    }
}

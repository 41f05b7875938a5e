package feature.calendars.content.data;

import org.jdom.Element;

/**
 * Price with its currency, read from the element's text and its currencyCode attribute; a missing
 * price stays Double.MAX_VALUE
 */
public class PriceAmount {

    private String currency;
    private double value = Double.MAX_VALUE;

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }

    private PriceAmount() {
    }

    public static PriceAmount parse(Element e) {
        PriceAmount amount = new PriceAmount();
        amount.currency = e.getAttributeValue("currencyCode");
        amount.value = ElementParser.parseDouble(e);
        return amount;
    }

    @Override
    public String toString() {
        return "currency=" + currency + " value=" + value;
    }
}

package feature.calendars.content.data;

import org.jdom.Element;

/**
 * Dividend payment with its currency, read from the element's text and its currencyCode
 * attribute; a missing amount stays Double.MAX_VALUE
 */
public class PaymentAmount {

    private String currency;
    private double value = Double.MAX_VALUE;

    public String getCurrency() {
        return currency;
    }

    public double getValue() {
        return value;
    }

    private PaymentAmount() {
    }

    public static PaymentAmount parse(Element e) {
        PaymentAmount amount = new PaymentAmount();
        amount.currency = e.getAttributeValue("currencyCode");
        amount.value = ElementParser.parseDouble(e);
        return amount;
    }

    @Override
    public String toString() {
        return "currency=" + currency + " value=" + value;
    }
}

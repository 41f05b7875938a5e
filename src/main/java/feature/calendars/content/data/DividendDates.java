/*
 * Gathers a dividend's declaration, payment, record and ex-dividend dates, its payment amounts and
 * its description from the children of one XML element. fromElement matches each child name
 * without regard to case. It hands dates to DateTimeValue.parse, amounts to PaymentAmount.parse
 * and keeps the description as plain text. A field whose child is absent stays null.
 */
package feature.calendars.content.data;

import jutils.StringUtils;

import org.jdom.Element;

public class DividendDates {

    public DateTimeValue getDeclarationDate() { return this.declarationDate; }

    public DateTimeValue getPaymentDate() { return this.paymentDate; }

    public DateTimeValue getRecordDate() { return this.recordDate; }

    public DateTimeValue getExDividendDate() { return this.exDividendDate; }

    public PaymentAmount getPaymentAmount() { return this.paymentAmount; }

    public PaymentAmount getAnnualizedPaymentAmount() { return this.annualizedPaymentAmount; }

    public String getDescription() { return this.description; }

    /**
     * A date field is also null when its child's text fails to parse, because DateTimeValue.parse
     * returns null after a ParseException.
     */
    private DateTimeValue declarationDate;
    private DateTimeValue paymentDate;
    private DateTimeValue recordDate;
    private DateTimeValue exDividendDate;
    private PaymentAmount paymentAmount;
    private PaymentAmount annualizedPaymentAmount;
    private String description;


    /**
     * The constructor is private, so instances come only from fromElement.
     */
    private DividendDates() { }


    public static DividendDates fromElement(final Element element) {

        final DividendDates result = new DividendDates();

        // Only element children count. Unknown names are ignored, and a repeated name keeps the
        // value from its last occurrence.
        for (final Object content : element.getContent()) {
            if (content instanceof Element) {
                final Element child = (Element)content;
                final String childName = child.getName();

                if (StringUtils.equalsIgnoreCase(childName, "DECLARATIONDATE")) {
                    result.declarationDate = DateTimeValue.parse(child);
                }
                else if (StringUtils.equalsIgnoreCase(childName, "PAYMENTDATE")) {
                    result.paymentDate = DateTimeValue.parse(child);
                }
                else if (StringUtils.equalsIgnoreCase(childName, "RECORDDATE")) {
                    result.recordDate = DateTimeValue.parse(child);
                }
                else if (StringUtils.equalsIgnoreCase(childName, "EXDIVIDENDDATE")) {
                    result.exDividendDate = DateTimeValue.parse(child);
                }
                else if (StringUtils.equalsIgnoreCase(childName, "DESCRIPTION")) {
                    result.description = child.getText();
                }
                else if (StringUtils.equalsIgnoreCase(childName, "PAYMENTAMOUNT")) {
                    result.paymentAmount = PaymentAmount.parse(child);
                }
                else if (StringUtils.equalsIgnoreCase(childName, "ANNYALIZEDPAYMENTAMOUNT")) {
                    result.annualizedPaymentAmount = PaymentAmount.parse(child);
                }
            }
        }

        return result;
    }


    @Override
    public String toString() {
        return "{declarationDate=" + this.declarationDate +
                " paymentDate=" + this.paymentDate +
                " recordDate=" + this.recordDate +
                " exDividendDate" + this.exDividendDate +
                " paymentAmount=" + this.paymentAmount +
                " annualizedPaymentAmount=" + this.annualizedPaymentAmount +
                " description=" + this.description + "}";
    }
}

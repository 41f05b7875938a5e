/*
 * Checks how calendar XML values are read: DividendDates from a DIVIDEND element, DateTimeValue
 * with its Type attribute and printing, ValueAmount with its currency, units and three numbers,
 * and YearMonth from "MM/yyyy" text. Child element names match in any case, a repeated child
 * replaces the earlier one, and a bad field is left empty while the others are still read. Missing
 * or unreadable numbers come back as Double.MAX_VALUE, and a bad year or month as 0.
 */
package feature.calendars.content.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.jdom.Element;
import org.junit.jupiter.api.Test;

import feature.calendars.shared.lib.DateTimeType;

/** Reading the values of a calendar content XML event: dividend dates, date-time values and how they print, value amounts and month/year pairs. */
class CalendarContentValuesTest {

    /**
     * A null text leaves the element with no text content.
     */
    private static Element el(String name, String text) {
        Element e = new Element(name);
        if (text != null) {
            e.setText(text);
        }
        return e;
    }

    /**
     * A null type leaves the Type attribute off entirely, which is not the same as an empty one.
     */
    private static Element dateTime(String name, String type, String text) {
        Element e = el(name, text);
        if (type != null) {
            e.setAttribute("Type", type);
        }
        return e;
    }

    @Test
    void dividendDatesAreReadFromTheirChildrenIgnoringCase() {
        Element dividend = new Element("DIVIDEND");
        dividend.addContent(dateTime("DeclarationDate", "TNS", "20350101T120000Z"));
        dividend.addContent(dateTime("PAYMENTDATE", "TNS", "20350301T120000Z"));
        dividend.addContent(dateTime("RecordDate", "TNS", "20350210T120000Z"));
        dividend.addContent(dateTime("EXDIVIDENDDATE", "TNS", "20350208T120000Z"));
        dividend.addContent(dateTime("EXDIVIDENDDATE", "TNS", "20350209T120000Z")); // a repeated child wins
        dividend.addContent(el("Description", "Quarterly"));
        // The spaces around " 0.25 " are trimmed before parsing, and the currency comes from the
        // currencyCode attribute.
        Element amount = el("PaymentAmount", " 0.25 ");
        amount.setAttribute("currencyCode", "USD");
        dividend.addContent(amount);
        dividend.addContent(el("OTHER", "x"));

        DividendDates dates = DividendDates.fromElement(dividend);
        assertEquals("20350101", dates.getDeclarationDate().formatValue());
        assertEquals("20350301", dates.getPaymentDate().formatValue());
        assertEquals("20350210", dates.getRecordDate().formatValue());
        assertEquals("20350209", dates.getExDividendDate().formatValue());
        assertEquals("Quarterly", dates.getDescription());
        assertEquals("USD", dates.getPaymentAmount().getCurrency());
        assertEquals(0.25, dates.getPaymentAmount().getValue());
        // With no annualized amount child, that getter is null.
        assertNull(dates.getAnnualizedPaymentAmount());

        // a date that fails to parse stays null, the others are still read
        Element bad = new Element("DIVIDEND");
        // "2035-03-01" does not fit the yyyyMMddTHHmmssZ form, so the payment date stays null. The
        // AMC record date in the same element is still read and prints with its time.
        bad.addContent(dateTime("PAYMENTDATE", "AMC", "2035-03-01"));
        bad.addContent(dateTime("RECORDDATE", "AMC", "20350210T153000Z"));
        DividendDates partial = DividendDates.fromElement(bad);
        assertNull(partial.getPaymentDate());
        assertEquals("20350210 15:30:00", partial.getRecordDate().formatValue());
        assertNull(partial.getDeclarationDate());
    }

    @Test
    void dateTimeValuePrintsByItsType() {
        String text = "20350305T123000Z";
        assertEquals("<none>", DateTimeValue.parse(dateTime("D", "DNS", text)).formatValue());
        assertEquals("20350305", DateTimeValue.parse(dateTime("D", "TNS", text)).formatValue()); // day only
        assertEquals("20350305 12:30:00", DateTimeValue.parse(dateTime("D", "AMC", text)).formatValue());
        assertEquals("20350305 12:30:00", DateTimeValue.parse(dateTime("D", "BMO", text)).formatValue());

        DateTimeValue untyped = DateTimeValue.parse(dateTime("D", null, "20350306T080000Z"));
        assertEquals(DateTimeType.TAS, untyped.getType()); // no type means a time as stated
        assertEquals("20350306 08:00:00", untyped.formatValue());
        // An empty Type attribute falls back to TAS just as a missing one does.
        assertEquals(DateTimeType.TAS, DateTimeValue.parse(dateTime("D", "", text)).getType());

        // Blank text still gives a value, with a null date and the BMO type kept. Text that is
        // present but lacks the time part makes parse return null.
        DateTimeValue empty = DateTimeValue.parse(dateTime("D", "BMO", "  "));
        assertNull(empty.getDate());
        assertEquals(DateTimeType.BMO, empty.getType());
        assertNull(DateTimeValue.parse(dateTime("D", "BMO", "20350305")));
    }

    @Test
    void dateTimeValueWithAnUnknownTypeIsReadAsTimeAsStated() {
        // A Type that is not known falls back to TAS instead of failing.
        assertEquals(DateTimeType.TAS, DateTimeValue.parse(dateTime("D", "LATER", "20350305T123000Z")).getType());
    }

    @Test
    void valueAmountReadsCurrencyUnitsAndItsThreeValues() {
        // Currency and units come from the attributes, and the three numbers from the VALUE,
        // HIGHVALUE and LOWVALUE children. MIDVALUE is not one of the read values.
        Element e = new Element("VALUEUNITCURRENCY");
        e.setAttribute("currencyCode", "EUR");
        e.setAttribute("units", "M");
        e.addContent(el("VALUE", "12.5"));
        e.addContent(el("HIGHVALUE", "14"));
        e.addContent(el("LOWVALUE", "11"));
        e.addContent(el("LOWVALUE", "10.5")); // repeated: the later one counts
        e.addContent(el("MIDVALUE", "99"));
        ValueAmount amount = ValueAmount.parse(e);
        assertEquals("EUR", amount.getCurrency());
        assertEquals("M", amount.getUnits());
        assertEquals(12.5, amount.getValue());
        assertEquals(14.0, amount.getHighValue());
        assertEquals(10.5, amount.getLowValue());

        // Missing attributes read as null. A number that is absent and a number that will not
        // parse both come back as Double.MAX_VALUE.
        Element only = new Element("VALUEUNITCURRENCY");
        only.addContent(el("HIGHVALUE", "3"));
        only.addContent(el("VALUE", "abc"));
        ValueAmount partial = ValueAmount.parse(only);
        assertNull(partial.getCurrency());
        assertNull(partial.getUnits());
        assertEquals(3.0, partial.getHighValue());
        assertEquals(Double.MAX_VALUE, partial.getValue()); // unparsable
        assertEquals(Double.MAX_VALUE, partial.getLowValue()); // missing
    }

    @Test
    void yearMonthIsZeroBasedAndCountsMonthsBetween() {
        // "08/2010" is stored zero-based as month 7. toKey is year × 100 + month, so 2010 × 100 +
        // 7 = 201007. monthsSince counts (2010 × 12 + 7) − (2009 × 12 + 10) = 24127 − 24118 = 9,
        // and the reverse gives −9.
        YearMonth august = YearMonth.parse(el("T", "08/2010"));
        assertEquals(7, august.getMonth());
        assertEquals(2010, august.getYear());
        assertEquals(201007, august.toKey());
        YearMonth november = YearMonth.parse(el("T", "11/2009"));
        assertEquals(9, august.monthsSince(november));
        assertEquals(-9, november.monthsSince(august));
        assertEquals(200910, november.toKey());

        // Text without a slash leaves both fields 0. A slash with nothing before it still gives
        // year 0. A bad year keeps the month, so "03/20x0" reads as month 2 and year 0.
        YearMonth none = YearMonth.parse(el("T", "082010"));
        assertEquals(0, none.getMonth());
        assertEquals(0, none.getYear());
        YearMonth leading = YearMonth.parse(el("T", "/2010"));
        assertEquals(0, leading.getYear());
        YearMonth badYear = YearMonth.parse(el("T", "03/20x0"));
        assertEquals(2, badYear.getMonth());
        assertEquals(0, badYear.getYear());
    }
}

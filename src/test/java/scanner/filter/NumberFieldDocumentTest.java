/*
 * Types text into DecimalDocument and IntRangeDocument instances through insertString and reads
 * the whole document back, checking what is kept. Decimal documents trim places beyond their
 * limit, drop a minus sign when negatives are off, and judge finished text with isValidDecimal;
 * the int field's document refuses non-integers and values past int range, and isWithinRange
 * applies a lower bound only while range checking is on.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.text.Document;

import org.junit.jupiter.api.Test;

import trader.common.document.JtsTextField;

/** What a scanner number filter box accepts as it is typed: decimal places and minus signs (DecimalDocument) and whole-number bounds (IntRangeDocument). */
class NumberFieldDocumentTest {

    private static String type(Document doc, int offset, String text) throws Exception {
        doc.insertString(offset, text, null);
        // Returns the full text after the insert, so a refused insert shows as unchanged text.
        return doc.getText(0, doc.getLength());
    }

    @Test
    void doubleBoxCutsExtraDecimalPlaces() throws Exception {
        JtsTextField box = DoubleField.createFieldWithValue(0, 2, true, 3.14159);
        assertEquals("3.14", box.getText());
        DecimalDocument doc = new DecimalDocument(0, false, false, true, 2);
        assertEquals("12.5", type(doc, 0, "12.5"));
        assertEquals("12.56", type(doc, 4, "6"));
        assertEquals("912.56", type(doc, 0, "9"), "a digit before the point is kept");
        // Typing 7 at offset 4 of 912.56 gives 912.756; three places is one too many, so the last
        // digit is cut to leave 912.75.
        assertEquals("912.75", type(doc, 4, "7"), "the excess is cut from the end, not at the cursor");
    }

    @Test
    void minusSignIsDroppedUnlessNegativesAllowedAndNoLimitKeepsAllDigits() throws Exception {
        DecimalDocument doc = new DecimalDocument(0, false, false, true, -1);
        doc.setAllowNegative(false);
        // A limit of -1 keeps every decimal digit; only the minus is dropped.
        assertEquals("5.123456", type(doc, 0, "-5.123456"));
        DecimalDocument neg = new DecimalDocument(0, false, false, true, 0);
        assertEquals("-7.", type(neg, 0, "-7.9"), "zero places keeps the point only");
    }

    @Test
    void decimalValidityRejectsTooManyPlacesAndNonNumbers() {
        DecimalDocument doc = new DecimalDocument(0, false, false, true, 2);
        assertTrue(doc.isValidDecimal(null));
        assertTrue(doc.isValidDecimal("  "));
        assertTrue(doc.isValidDecimal("1.25"));
        assertFalse(doc.isValidDecimal("1.255"));
        assertFalse(doc.isValidDecimal("1,25"));
    }

    @Test
    void intBoxTakesWholeNumbersWithinIntRangeOnly() throws Exception {
        JtsTextField box = new IntField().createTextField();
        Document doc = box.getDocument();
        assertEquals("2147483647", type(doc, 0, "2147483647"));
        // Appending 0 would give 21474836470, beyond int max 2147483647, so the text stays as it
        // was.
        assertEquals("2147483647", type(doc, 10, "0"), "past int max is refused");
        doc.remove(0, doc.getLength());
        // The insert of 1.5 is refused entirely, not cut at the point.
        assertEquals("", type(doc, 0, "1.5"));
        assertEquals("-42", type(doc, 0, "-42"), "a whole negative number is accepted");
    }

    @Test
    void lowerBoundAppliesWhileCheckedAndEmptyAlwaysPasses() {
        IntRangeDocument doc = new IntRangeDocument(new IntField(), 0, false, true, 0, 100, 10);
        assertTrue(doc.isWithinRange(""));
        assertTrue(doc.isWithinRange("10"));
        // 9 fails and 10 passes, so the lower bound here is 10.
        assertFalse(doc.isWithinRange("9"));
        assertTrue(doc.isWithinRange("500"), "upper bound is the field's own maximum, not 100");
        assertFalse(doc.isWithinRange(" 12"), "surrounding blanks fail the parse");
        doc.setCheckRange(false);
        assertTrue(doc.isWithinRange("-9"));
        assertFalse(doc.isWithinRange("x"));
    }
}

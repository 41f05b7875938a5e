package feature.date;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.Calendar;

import javax.swing.JFormattedTextField;

import org.junit.jupiter.api.Test;

/** One part (hour, minute, second) of a time input: two-digit text, blank as zero, red when out of range. */
class DateTextFieldTest {

    private static final Color INVALID = new Color(255, 200, 200);

    @Test
    void partTextIsTwoDigitsAndBlankCountsAsZero() throws ParseException {
        JFormattedTextField.AbstractFormatter f = new DateTextField(Calendar.MINUTE, false).getFormatter();
        assertEquals("05", f.valueToString(5));
        assertEquals("", f.valueToString(null));
        assertEquals(0, ((Number) f.stringToValue("")).intValue());
        assertEquals(42, ((Number) f.stringToValue("42")).intValue());
    }

    @Test
    void digitsFormatParsesBlankAsZero() {
        DecimalFormat digits = new HashDigitsFormat();
        assertEquals(0, digits.parse("", new java.text.ParsePosition(0)).intValue());
        assertEquals(7, digits.parse("7", new java.text.ParsePosition(0)).intValue());
    }

    @Test
    void backgroundMarksTextOutsideThePartsRange() {
        DateTextField minutes = new DateTextField(Calendar.MINUTE, false);
        Color normal = minutes.getBackground();
        for (String bad : new String[] {"60", "x", ""}) {
            minutes.setText(bad);
            new BackgroundUpdater(minutes).run();
            assertEquals(INVALID, minutes.getBackground(), bad);
        }
        minutes.setText("59");
        new BackgroundUpdater(minutes).run();
        assertEquals(normal, minutes.getBackground());
        assertNotEquals(INVALID, normal);
    }
}

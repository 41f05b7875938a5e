/*
 * Sets the global size display type on the settings singleton and builds a FaceValueCheckField. A
 * bond preset's face value then moves through applyDataToView, from preset to text, and
 * scrapeDataFromView, from text to preset; the watermark hint is checked too. JUnit creates a new
 * instance for each test, so oldType holds the type in force before that test, and restore puts it
 * back because the settings object outlives the test.
 */
package feature.configure.order;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import belvalio.OrderDefault;
import belvalio.Settings;
import belvalio.SizeDisplayType;
import jclient.ClientContext;
import jfix.ColumnFilter;
import trader.common.tag.Tags;

/** The preset size field for bonds: the stored face value in thousands is shown, typed and hinted in units unless sizes show short. */
class FaceValueCheckFieldTest {

    private final Settings settings = ClientContext.getInstance().settings();
    private final SizeDisplayType oldType = settings.sizeDisplayType();

    private FaceValueCheckField field(SizeDisplayType type) {
        settings.setSizeDisplayType(type);
        return new FaceValueCheckField(0, Integer.MAX_VALUE, 8, Tags.FACE_VALUE, false);
    }

    @AfterEach
    void restore() {
        settings.setSizeDisplayType(oldType);
    }

    @Test
    void storedThousandsAreShownAndReadBackInUnits() {
        FaceValueCheckField field = field(SizeDisplayType.FACE_VALUE_LONG);
        OrderDefault preset = new OrderDefault(ColumnFilter.BOND);
        preset.setFaceValue("5");
        field.applyDataToView(preset);
        // Long display multiplies the stored thousands: 5 shows as 5000, and typing 12000 stores
        // 12.
        assertEquals("5000", field.getText());
        field.setText("12000");
        field.scrapeDataFromView(preset);
        assertEquals("12", preset.getFaceValue());
        field.watermark(3);
        // The hint uses the default locale's integer grouping, so the expected text is built with
        // the same formatter rather than written out.
        assertEquals(java.text.NumberFormat.getIntegerInstance().format(3000), field.watermark());
        field.setText("");
        field.scrapeDataFromView(preset);
        // Clearing the field removes the stored value, and applying that preset back leaves the
        // field empty again.
        assertNull(preset.getFaceValue(), "an empty field stores no face value");
        field.applyDataToView(preset);
        assertEquals("", field.getText());
    }

    @Test
    void shortDisplayKeepsTheStoredNumber() {
        FaceValueCheckField field = field(SizeDisplayType.FACE_VALUE_SHORT);
        OrderDefault preset = new OrderDefault(ColumnFilter.BOND);
        preset.setFaceValue("5");
        field.applyDataToView(preset);
        // Short display keeps the number as it is: 5 shows as 5, typing 12 stores 12, and the hint
        // for 3 is plain "3".
        assertEquals("5", field.getText());
        field.setText("12");
        field.scrapeDataFromView(preset);
        assertEquals("12", preset.getFaceValue());
        field.watermark(3);
        assertEquals("3", field.watermark());
    }
}

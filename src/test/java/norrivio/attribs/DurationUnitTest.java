package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.algotrader.TimeUnit;
import norrivio.Attributes;

/** The unit an order default's duration is entered and shown in: seconds, minutes or hours. */
class DurationUnitTest {

    private static final DurationUnit UNIT = DurationUnit.INSTANCE;

    @Test
    void theDefaultsPanelShowsAStoredDurationInItsUnit() {
        // OrderConfigPanel: unit from the stored code and the duration, then the count in that unit
        assertEquals(TimeUnit.HOURS, UNIT.unitFor(null, 7200));
        assertEquals(2, UNIT.toUnitCount(7200, TimeUnit.HOURS));
        assertEquals(TimeUnit.MINUTES, UNIT.unitFor("MINUTES", 7200), "a stored unit wins");
        assertEquals(120, UNIT.toUnitCount(7200, TimeUnit.MINUTES));
        assertEquals(TimeUnit.SECONDS, UNIT.unitFor("", 90));
        assertEquals(90, UNIT.toUnitCount(90, TimeUnit.SECONDS));
        // a full day is not offered in days, so it reads in hours
        assertEquals(TimeUnit.HOURS, UNIT.unitFor(null, Duration.ONE_DAY));
        // no duration: the default unit and an unset count
        assertEquals(TimeUnit.MINUTES, UNIT.unitFor(null, Integer.MAX_VALUE));
        assertEquals(TimeUnit.MINUTES, UNIT.unitFor(null, 0));
        assertEquals(Integer.MAX_VALUE, UNIT.toUnitCount(Integer.MAX_VALUE, TimeUnit.MINUTES));
        assertEquals(Integer.MAX_VALUE, UNIT.toUnitCount(0, TimeUnit.MINUTES));
    }

    @Test
    void aStoredUnitCodeIsReadByNameLabelOrLetterAmongTheOfferedUnits() {
        assertEquals(TimeUnit.HOURS, UNIT.unitFor("h", 60));
        assertEquals(TimeUnit.SECONDS, UNIT.unitFor(" Seconds ", 3600));
        assertEquals(TimeUnit.MINUTES, UNIT.unitFor("M", 3600));
        // days are not offered, so the code is ignored and the duration decides
        assertEquals(TimeUnit.MINUTES, UNIT.unitFor("DAYS", 120));
        assertEquals(TimeUnit.SECONDS, UNIT.unitFor("x", 61));
    }

    @Test
    void theUnitComboOffersSecondsMinutesHoursWithMinutesSelected() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JComboBox<TimeUnit> combo = new JComboBox<>(new TimeUnit[] {TimeUnit.DAYS});
            UNIT.populate(combo);
            assertEquals(3, combo.getItemCount());
            assertEquals(TimeUnit.SECONDS, combo.getItemAt(0));
            assertEquals(TimeUnit.HOURS, combo.getItemAt(2));
            assertEquals(TimeUnit.MINUTES, combo.getSelectedItem());
        });
    }

    @Test
    void aFixUnitFieldAddsTheUnitAndAnUnknownOneAddsNothing() throws Exception {
        Attributes attributes = new Attributes();
        UNIT.readFix(null, attributes, "Q");
        UNIT.readFix(null, attributes, "");
        assertNull(attributes.find(DurationUnit.class));

        UNIT.readFix(null, attributes, "H");
        DurationUnit read = attributes.find(DurationUnit.class);
        assertNotNull(read);
        assertNotSame(UNIT, read, "a new attribute, the shared instance stays as it was");
        assertEquals(TimeUnit.HOURS, read.getTimeUnit());

        // copying to another order's attribute carries the unit, and both then hold the same value
        DurationUnit copy = new DurationUnit();
        copy.copyFrom(read, null, null);
        assertEquals(TimeUnit.HOURS, copy.getTimeUnit());
        assertTrue(copy.isSameValue(read));
        copy.setTimeUnit(TimeUnit.MINUTES);
        assertFalse(copy.isSameValue(read));
    }
}

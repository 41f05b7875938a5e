package belvalio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The away locations list: finding a location's value by name and keeping only usable locations. */
class ArAwayLocationTest {

    private static ArAwayLocation locations() {
        ArAwayLocation list = new ArAwayLocation();
        list.add(new AwayLocation("Home", "ROUTE1"));
        list.add(new AwayLocation("", "ROUTE2"));
        list.add(new AwayLocation("Office", " "));
        return list;
    }

    @Test
    void aLocationIsFoundByItsName() {
        ArAwayLocation list = locations();
        assertEquals("ROUTE1", list.findLocationValue("Home"));
        assertTrue(list.containsLocation("Home"));
        assertFalse(list.containsLocation("home"));
        assertNull(list.findLocationValue("Away"));
    }

    @Test
    void onlyLocationsWithNameAndValueAreValid() {
        ArAwayLocation list = locations();
        assertEquals(List.of(new AwayLocation("Home", "ROUTE1")), list.validLocations());
        assertEquals(3, list.size(), "validLocations leaves the list alone");
        list.removeInvalid();
        assertEquals(List.of(new AwayLocation("Home", "ROUTE1")), list);
    }
}

/*
 * Checks that XmlParser refills final arrays a settings object already holds. A generated round
 * trip restores int widths and Level entries into the same array objects. Hand-written XML shows a
 * null element keeps its slot, items beyond the array length are dropped, and a field absent from
 * an entry stays at its default.
 */
package mivalia.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

import mivalia.XmlGenerator;
import mivalia.XmlParser;

/** Saved settings read back into the arrays a window already holds. */
class ArrayXmlableTest {

    static class Level {
        int size;
        String name;
    }

    static class Saved {
        final int[] widths = new int[3];
        final Level[] levels = new Level[2];
    }

    @Test
    void savedArraysAreRefilledInPlace() throws Exception {
        Saved saved = new Saved();
        saved.widths[0] = 40;
        saved.widths[1] = 55;
        saved.widths[2] = 7;
        // Sizes 100 and 200 and names L0 and L1 make each entry's fields differ, so entries read
        // into the wrong slot would show.
        for (int i = 0; i < 2; i++) {
            saved.levels[i] = new Level();
            saved.levels[i].size = 100 * (i + 1);
            saved.levels[i].name = "L" + i;
        }

        Saved read = new Saved();
        // Taken before parsing so assertSame can prove the existing array was refilled.
        int[] widths = read.widths;
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        assertSame(widths, read.widths);
        assertArrayEquals(new int[] {40, 55, 7}, read.widths);
        // the fields inside each entry are not taken as entries of their own
        assertEquals(200, read.levels[1].size);
        assertEquals("L0", read.levels[0].name);
        assertEquals("L1", read.levels[1].name);
    }

    @Test
    void nullEntriesKeepTheirPlaceAndSurplusEntriesAreDropped() throws Exception {
        Saved read = new Saved();
        // Four widths for a three-slot array, and the second level sets only its size.
        XmlParser.parse(read, "<Saved>"
                + "<Array varName=\"widths\"><Integer>1</Integer><Integer>2</Integer><Integer>3</Integer><Integer>4</Integer></Array>"
                + "<Array varName=\"levels\"><null/><Level><Integer varName=\"size\">9</Integer></Level></Array>"
                + "</Saved>");

        // The fourth item has no slot and is dropped; the array keeps length 3.
        assertArrayEquals(new int[] {1, 2, 3}, read.widths);
        assertNull(read.levels[0]);
        assertEquals(9, read.levels[1].size);
        // name was absent from the XML, so the new Level keeps its null default.
        assertNull(read.levels[1].name);
    }
}

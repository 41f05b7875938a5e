/*
 * Round-trips a settings object through XmlGenerator and XmlParser to check null array entries.
 * The final columns array is refilled inside the object's own array, so its null first slot stays
 * null beside the restored second column; the hidden array is built anew at its saved length of 2
 * with the null still in slot 0.
 */
package mivalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** Saved window settings keep a null array entry in its place when they are read back. */
class XmlGeneratorNullEntryTest {

    static class Column {
        String name;
        int width;
    }

    static class WindowSettings {
        // refilled in place when read back
        final Column[] columns = new Column[2];
        // read back as a new array
        Column[] hidden;
    }

    private static Column column(String name, int width) {
        Column c = new Column();
        c.name = name;
        c.width = width;
        return c;
    }

    @Test
    void nullEntriesKeepTheirPlaceAfterSaveAndRestore() throws Exception {
        WindowSettings saved = new WindowSettings();
        saved.columns[1] = column("Last", 60);
        saved.hidden = new Column[] {null, column("Bid", 45)};

        WindowSettings read = new WindowSettings();
        // Taken before parsing so assertSame below proves the parser wrote into this array rather
        // than replacing it.
        Column[] columns = read.columns;
        XmlParser.parse(read, XmlGenerator.toXml(saved, XmlGenerator.NEW_HEADER));

        assertSame(columns, read.columns);
        assertNull(read.columns[0]);
        assertEquals("Last", read.columns[1].name);
        assertEquals(60, read.columns[1].width);

        // Length 2 shows the null entry was saved and read back as a slot, not skipped.
        assertEquals(2, read.hidden.length);
        assertNull(read.hidden[0]);
        assertEquals("Bid", read.hidden[1].name);
        assertEquals(45, read.hidden[1].width);
    }
}

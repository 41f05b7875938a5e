/*
 * Checks that DAY and GOOD_TILL_CANCEL flip into each other while both ALL kinds flip to DAY. It
 * also checks that Java serialization gives back the very same instances rather than equal copies,
 * with MONITOR read back as ALL.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** Which pending orders a blotter lists: the toggle between day and good-till-cancel, and the shared kinds kept through a saved layout. */
class PendingTypeTest {

    /**
     * Writes the object with Java serialization and reads it back. The output stream is closed
     * before toByteArray so that its buffered block data is flushed into the bytes.
     */
    private static Object roundTrip(Object o) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(o);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    void dayAndGoodTillCancelToggle() {
        assertSame(PendingType.GOOD_TILL_CANCEL, PendingType.DAY.opposite());
        assertSame(PendingType.DAY, PendingType.GOOD_TILL_CANCEL.opposite());
        assertSame(PendingType.DAY, PendingType.ALL.opposite());
        assertSame(PendingType.DAY, PendingType.ALL_ALT.opposite());
    }

    @Test
    void aSavedKindIsReadBackAsTheSharedOne() throws Exception {
        for (PendingType t : PendingType.VALUES) {
            assertSame(t, roundTrip(t));
        }
        assertSame(PendingType.ALL, roundTrip(PendingType.MONITOR));
        // Only the two ALL kinds share a display name; the day and good-till-cancel kinds must
        // stay distinct.
        assertEquals(PendingType.ALL.getDisplayName(), PendingType.ALL_ALT.getDisplayName());
        assertNotEquals(PendingType.DAY.getDisplayName(), PendingType.GOOD_TILL_CANCEL.getDisplayName());
    }
}

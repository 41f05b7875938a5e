/*
 * Checks that AttributeValue keeps "unset" apart from "set to null" after a Java serialization
 * round trip: UNSET comes back as the same instance, and a null value still reports that it is
 * set.
 */
package jcolumn;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.jupiter.api.Test;

/** A row attribute's value: unset stays apart from a null value, also once written and read back. */
class AttributeValueTest {

    /**
     * Writes the value to an in-memory byte stream and reads it back, so only what survives
     * serialization remains.
     */
    private static Object copy(Object value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
            return in.readObject();
        }
    }

    @Test
    void unsetAndNullStayApartOnceReadBack() throws Exception {
        // assertSame, not assertEquals: reading UNSET back gives the same object.
        assertSame(AttributeValue.UNSET, copy(AttributeValue.UNSET));
        AttributeValue none = (AttributeValue) copy(new AttributeValue(null));
        assertTrue(none.isSet());
        assertNull(none.getValue());
    }
}

/*
 * Covers the XDR readers against bytes written with DataOutputStream, and the equality, hashing
 * and printing of Tuple2, Tuple3 and Tuple4. The stream helper runs a lambda of writes into a
 * buffer and returns a reader over the result. Each test therefore states the exact byte layout
 * XDR must consume. A trailing value written after the data checks how far each read advanced.
 */
package com.ib.jolt.util.data;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.IOException;

import org.junit.jupiter.api.Test;

/** Value tuples used as map keys, and the XDR reader for padded strings and rationals. */
class TuplesAndXdrTest {

    /**
     * A dedicated interface, because DataOutputStream writes throw IOException, which the
     * java.util.function types cannot declare.
     */
    private interface Writes { void to(DataOutputStream out) throws IOException; }

    private static DataInputStream stream(Writes w) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        w.to(new DataOutputStream(bytes));
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @Test
    void asciiStringsSkipTheirPaddingToTheNextFourByteBoundary() throws IOException {
        DataInputStream in = stream(out -> {
            out.writeInt(5);
            out.write("hello".getBytes("US-ASCII"));
            // Three zero bytes pad "hello" from 5 bytes to 8.
            out.write(new byte[3]);
            out.writeInt(4);
            out.write("abcd".getBytes("US-ASCII"));
            // This int after both strings shows that the reader stopped exactly at the boundary.
            out.writeInt(77);
        });
        assertEquals("hello", XDR.readASCII(in));
        assertEquals("abcd", XDR.readASCII(in), "no padding after a multiple of four");
        assertEquals(77, in.readInt());
    }

    @Test
    void badLengthsGiveNullOrEndOfStream() throws IOException {
        // A length of -1 reads as null.
        assertNull(XDR.readASCII(stream(out -> out.writeInt(-1))));
        assertThrows(EOFException.class, () -> XDR.readASCII(stream(out -> {
            // A length of 20000 with only 10 bytes present runs out of data and throws, rather
            // than returning a short string.
            out.writeInt(20000);
            out.write(new byte[10]);
        })));
    }

    @Test
    void rationalsDivideAndAZeroDenominatorIsNaN() throws IOException {
        DataInputStream in = stream(out -> {
            out.writeDouble(3);
            out.writeDouble(4);
            out.writeDouble(1);
            out.writeDouble(0);
            out.writeDouble(9);
        });
        // 3 / 4 = 0.75, and 1 / 0 reads as NaN; the trailing 9 shows that both doubles were
        // consumed even in the NaN case.
        assertEquals(0.75, XDR.readDoubleFromExtendedRational(in));
        assertTrue(Double.isNaN(XDR.readDoubleFromExtendedRational(in)));
        assertEquals(9, in.readDouble(), "both halves consumed");
    }

    @Test
    void tuplesAreEqualOnlyWithEveryComponentEqualAndTheSameClass() {
        // Null components compare equal to each other.
        assertEquals(new Tuple2<>("a", null), new Tuple2<>("a", null));
        assertEquals(new Tuple2<>("a", 1).hashCode(), new Tuple2<>("a", 1).hashCode());
        assertNotEquals(new Tuple2<>("a", 1), new Tuple2<>("a", 2));
        // The anonymous subclass is another class, so it is unequal even with the same components.
        assertNotEquals(new Tuple2<>("a", 1), new Tuple2<>("a", 1) { });
        assertNotEquals(new Tuple3<>("a", 1, 2), new Tuple3<>("a", 1, 3));
        assertEquals(new Tuple3<>("a", 1, 2), new Tuple3<>("a", 1, 2));
        assertNotEquals(new Tuple4<>("a", 1, 2, 3), new Tuple4<>("a", 1, 2, 4));
        // A difference in any single component, including a middle one, breaks equality.
        assertNotEquals(new Tuple4<>("a", 1, 2, 3), new Tuple4<>("a", 0, 2, 3));
        assertEquals(new Tuple4<>("a", 1, 2, 3), new Tuple4<>("a", 1, 2, 3));
        // toString lists the components in parentheses, separated by a comma and a space.
        assertEquals("(a, 1, 2, 3)", new Tuple4<>("a", 1, 2, 3).toString());
        assertEquals("(a, 1)", new Tuple2<>("a", 1).toString());
    }
}

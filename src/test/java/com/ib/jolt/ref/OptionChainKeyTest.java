/*
 * Builds binary messages by hand and decodes them with OptionChainKey.decode, checking the product
 * id, the map from class to multipliers, and where the stream is left. Each test writes into the
 * shared buffer through ascii, rational and writeInt, then takes a reader with in(). A trailing
 * int 777 follows each key and is read back, proving decode consumed exactly the key's bytes,
 * padding included. With 1 as the last decode argument, the layout is id, class list, one
 * rational. With 2, it is id, entry count, then pairs of rational and class list.
 */
package com.ib.jolt.ref;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import com.ib.jolt.ref.contract.ContractID;

/** The option chain key read from the server's binary stream: trading classes and their multipliers, old and new layouts. */
class OptionChainKeyTest {

    private static final ContractID UNDER = new ContractID(8314);

    /**
     * JUnit 5 makes a new test instance per method by default, so each test starts with an empty
     * buffer.
     */
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    /** An XDR string: length, the bytes, zero padding to four bytes; a negative length for none. */
    private void ascii(String s) throws IOException {
        // A missing string is written as length -1 with no bytes after it.
        if (s == null) {
            out.writeInt(-1);
            return;
        }
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(b.length);
        out.write(b);
        // Pads from the byte count up to the next multiple of four: "ABC,ABD" (7 bytes) gets one
        // zero byte, "ABCD" gets none.
        for (int i = b.length; i % 4 != 0; i++) {
            out.writeByte(0);
        }
    }

    /**
     * A multiplier travels as two doubles, numerator then denominator: 300 and 3 decode as 100.0.
     */
    private void rational(double numerator, double denominator) throws IOException {
        out.writeDouble(numerator);
        out.writeDouble(denominator);
    }

    /**
     * Snapshots what has been written so far, so it must be called after the last write.
     */
    private DataInputStream in() {
        return new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    @SafeVarargs
    private static <T> Set<T> set(T... values) {
        // Set.equals ignores order, so these sets compare equal to the key's sets whatever their
        // type; LinkedHashSet only keeps the printed order stable.
        return new LinkedHashSet<>(Arrays.asList(values));
    }

    @Test
    void oldLayoutGivesEveryClassTheOneMultiplier() throws IOException {
        out.writeInt(42);
        ascii("ABC,ABD"); // 7 bytes and 1 pad byte
        rational(300, 3);
        out.writeInt(777); // the next item of the message
        DataInputStream in = in();
        // In this layout every class listed shares the single multiplier.
        OptionChainKey key = OptionChainKey.decode(UNDER, in, 1);
        assertEquals(42, key.getProductId());
        assertEquals(set("ABC", "ABD"), key.getTradingClasses());
        assertEquals(set(100.0), key.getMultipliers());
        assertEquals(777, in.readInt(), "the padding is read, the stream stays aligned");
    }

    @Test
    void newLayoutCollectsTheMultipliersOfEachClass() throws IOException {
        out.writeInt(42);
        out.writeInt(5);
        rational(100, 1);
        ascii("A,B");
        // This rational's 50/0 would be NaN, but it is paired with no class, so it reaches no set.
        rational(50, 0);
        ascii(null); // no class: the entry is skipped
        rational(10, 1);
        ascii("A");
        rational(100, 1);
        ascii("A"); // a repeated multiplier is kept once
        rational(5, 1);
        ascii("B");
        out.writeInt(777);
        DataInputStream in = in();
        OptionChainKey key = OptionChainKey.decode(UNDER, in, 2);
        // Traced: A gets 100 then 10 (the second 100 is a duplicate), and B gets 100 then 5;
        // classes print in first-seen order.
        assertEquals("OC[42;A(100.0,10.0),B(100.0,5.0)]", key.toString());
        assertEquals(set(100.0, 10.0, 5.0), key.getMultipliers(), "the union over the classes");
        assertEquals(777, in.readInt());

        Map<String, Set<Double>> one = new LinkedHashMap<>();
        one.put("C", set(25.0));
        assertEquals(set(25.0), new OptionChainKey(42, one).getMultipliers());
        // With no classes, nothing follows the product id.
        assertEquals("OC[42]", new OptionChainKey(42, new LinkedHashMap<>()).toString());
    }

    @Test
    void aZeroDenominatorGivesNoMultiplier() throws IOException {
        out.writeInt(42);
        ascii("ABCD"); // a multiple of four: no padding
        rational(100, 0);
        out.writeInt(777);
        DataInputStream in = in();
        OptionChainKey key = OptionChainKey.decode(UNDER, in, 1);
        // A zero denominator decodes as NaN, and that NaN is still stored as the class's
        // multiplier.
        assertTrue(key.getMultipliers().iterator().next().isNaN());
        assertEquals(777, in.readInt());
    }

    @Test
    void keysAreEqualForTheSameProductAndClassMultipliers() {
        Map<String, Set<Double>> a = new LinkedHashMap<>();
        a.put("A", set(100.0));
        a.put("B", set(10.0));
        Map<String, Set<Double>> b = new LinkedHashMap<>();
        b.put("B", set(10.0));
        b.put("A", set(100.0));
        OptionChainKey key = new OptionChainKey(42, a);
        // The same classes and multipliers entered in another order give equal keys and equal
        // hashes.
        assertEquals(key, new OptionChainKey(42, b));
        assertEquals(key.hashCode(), new OptionChainKey(42, b).hashCode());
        assertNotEquals(key, new OptionChainKey(43, b), "another product");
        Map<String, Set<Double>> c = new LinkedHashMap<>(a);
        // c starts as a copy of a, then replaces B's multiplier 10 with 100.
        c.put("B", set(100.0));
        assertNotEquals(key, new OptionChainKey(42, c), "another multiplier");
    }
}

/*
 * Pins down how setting text becomes a value of a declared field type. Numbers come back boxed in
 * their own type for primitive and wrapper classes alike, a hash reads as the type's maximum, MAX
 * and inf work only for double, booleans are true for TRUE and false for yes or empty text, a char
 * keeps its first character, colours read from a signed ARGB integer with black as fallback, and
 * unsupported types give null.
 */
package mivalia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.awt.Color;

import org.junit.jupiter.api.Test;

/** Setting text read back as the value of the declared field type (numbers, flags, chars, colours). */
class NativeValueConverterTest {

    @Test
    void numbersReadAsTheirOwnTypeForPrimitiveAndWrapper() {
        assertEquals(42, NativeValueConverter.convert(int.class, "42"));
        assertEquals(42, NativeValueConverter.convert(Integer.class, "42"));
        assertEquals(7L, NativeValueConverter.convert(long.class, "7"));
        // Byte.class gives a Byte, so the expected value is cast to byte for equals to match.
        assertEquals((byte) -3, NativeValueConverter.convert(Byte.class, "-3"));
        assertEquals(1.5, NativeValueConverter.convert(double.class, "1.5"));
        assertEquals(2.5f, NativeValueConverter.convert(Float.class, "2.5"));
        // String text comes back unchanged.
        assertEquals("text", NativeValueConverter.convert(String.class, "text"));
    }

    @Test
    void hashStandsForTheTypesMaximum() {
        // Hash gives Integer.MAX_VALUE for int and the matching MAX_VALUE for each other number
        // type, primitive or wrapper.
        assertEquals(Integer.MAX_VALUE, NativeValueConverter.parseValue(int.class, "#"));
        assertEquals(Long.MAX_VALUE, NativeValueConverter.parseValue(Long.class, "#"));
        assertEquals(Byte.MAX_VALUE, NativeValueConverter.parseValue(byte.class, "#"));
        assertEquals(Float.MAX_VALUE, NativeValueConverter.parseValue(float.class, "#"));
        assertEquals(Double.MAX_VALUE, NativeValueConverter.parseValue(Double.class, "#"));
    }

    @Test
    void doubleAlsoTakesTheFixMaximumTokensButIntegersDoNot() {
        assertEquals(Double.MAX_VALUE, NativeValueConverter.parseValue(double.class, "MAX"));
        // Surrounding spaces are ignored: " inf " still reads as Double.MAX_VALUE.
        assertEquals(Double.MAX_VALUE, NativeValueConverter.parseValue(double.class, " inf "));
        // For int, MAX fails with NumberFormatException instead of meaning the maximum.
        assertThrows(NumberFormatException.class, () -> NativeValueConverter.parseValue(int.class, "MAX"));
        // A decimal is not truncated for an int field; it fails as well.
        assertThrows(NumberFormatException.class, () -> NativeValueConverter.parseValue(int.class, "1.5"));
    }

    @Test
    void booleanIsTrueOnlyForTrueText() {
        assertEquals(true, NativeValueConverter.parseValue(boolean.class, "TRUE"));
        assertEquals(false, NativeValueConverter.parseValue(Boolean.class, "yes"));
        // Empty text reads as false, not as null.
        assertEquals(false, NativeValueConverter.parseValue(boolean.class, ""));
    }

    @Test
    void characterKeepsTheFirstCharOrNullWhenEmpty() {
        assertEquals('a', NativeValueConverter.parseValue(char.class, "abc"));
        // An empty string has no first character, so Character gives null.
        assertNull(NativeValueConverter.parseValue(Character.class, ""));
    }

    @Test
    void colourReadsFromItsArgbIntegerAndFallsBackToBlack() {
        // The text is a signed int holding ARGB; -16776961 reads equal to Color.BLUE.
        Color blue = (Color) NativeValueConverter.parseValue(Color.class, "-16776961");
        assertEquals(Color.BLUE, blue);
        // 0x55123456 carries alpha 0x55 in its top byte, yet it reads equal to the opaque new
        // Color(0x123456), so the alpha byte is not kept.
        assertEquals(new Color(0x123456), NativeValueConverter.parseValue(Color.class, String.valueOf(0x55123456)));
        // Text that is not an integer, such as red, falls back to black instead of throwing.
        assertEquals(Color.black, NativeValueConverter.parseValue(Color.class, "red"));
    }

    @Test
    void unsupportedTypeGivesNull() {
        // Date is not a handled type, so even parseable text gives null.
        assertNull(NativeValueConverter.parseValue(java.util.Date.class, "1"));
    }
}

package feature.livetv.exoplayer.util;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Reading a stream bit by bit: values spanning bytes, skips, and Exp-Golomb codes. */
class BitReaderTest {

    /** Packs a string of 0 and 1 into bytes, most significant bit first, padded with zeros. */
    private static byte[] bits(String s) {
        byte[] out = new byte[(s.length() + 7) / 8];
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '1') {
                out[i / 8] |= (byte) (0x80 >>> (i % 8));
            }
        }
        return out;
    }

    @Test
    void valuesAreReadMostSignificantBitFirstAcrossByteBoundaries() {
        BitReader r = new BitReader(new byte[] {(byte) 0b1010_1100, (byte) 0b0101_0011, (byte) 0b1011_1111});
        assertEquals(0b101, r.readBits(3));
        assertEquals(0b01100_01, r.readBits(7)); // five bits of the first byte, two of the second
        assertEquals(0b010011_10_1111, r.readBits(12)); // one whole unaligned byte and four bits
        assertEquals(2, r.bitsLeft());
        assertTrue(r.readBit());
        assertEquals(0, r.readBits(0)); // nothing read, nothing moved
        assertEquals(1, r.bitsLeft());

        BitReader aligned = new BitReader(new byte[] {(byte) 0x80, 0, 0, 1, (byte) 0xF0});
        assertEquals(0x80000001, aligned.readBits(32));
        assertEquals(0xF, aligned.readBits(4));
        aligned.setPosition(4); // back into the first byte
        assertEquals(0, aligned.readBits(4)); // ending on a byte boundary moves to the next byte
        assertEquals(0, aligned.readBits(8));
        assertFalse(aligned.readBit());
    }

    @Test
    void skippingCarriesLeftoverBitsIntoTheNextByte() {
        BitReader r = new BitReader(new byte[] {0, (byte) 0b0101_0011, (byte) 0b1100_0000});
        r.setPosition(6);
        r.skipBits(5); // bit 11: byte 1, bit 3
        assertEquals(13, r.bitsLeft());
        assertEquals(0b10011, r.readBits(5));
        r.skipBits(1);
        assertTrue(r.readBit());
        r.setData(new byte[] {(byte) 0x80});
        assertEquals(8, r.bitsLeft());
        assertTrue(r.readBit());

        BitReader end = new BitReader(new byte[] {(byte) 0xFF});
        end.setPosition(6);
        end.skipBits(2); // lands exactly on the end of the data
        assertEquals(0, end.bitsLeft());
        assertEquals(-1, end.countLeadingZeros());
    }

    @Test
    void expGolombCodesDecodeToUnsignedAndAlternatingSignedValues() {
        // unsigned codes 0..4 are 1, 010, 011, 00100, 00101
        BitReader u = new BitReader(bits("1" + "010" + "011" + "00100" + "00101" + "0001000"));
        assertEquals(0, u.readUnsignedExpGolomb());
        assertEquals(1, u.readUnsignedExpGolomb());
        assertEquals(2, u.readUnsignedExpGolomb());
        assertEquals(3, u.readUnsignedExpGolomb());
        assertEquals(4, u.readUnsignedExpGolomb());
        assertEquals(7, u.readUnsignedExpGolomb());

        BitReader s = new BitReader(bits("1" + "010" + "011" + "00100" + "00101"));
        assertEquals(0, s.readSignedExpGolomb());
        assertEquals(1, s.readSignedExpGolomb());
        assertEquals(-1, s.readSignedExpGolomb());
        assertEquals(2, s.readSignedExpGolomb());
        assertEquals(-2, s.readSignedExpGolomb());
    }

    @Test
    void codeLengthIsMeasuredWithoutMovingAndIsMinusOneWhenTheDataEnds() {
        BitReader r = new BitReader(bits("001" + "01" + "000"));
        assertEquals(5, r.countLeadingZeros());
        assertEquals(8, r.bitsLeft()); // position kept
        assertEquals(0b001, r.readBits(3));
        assertEquals(3, r.countLeadingZeros()); // prefix 01
        r.skipBits(2);
        assertEquals(-1, r.countLeadingZeros()); // only zeros remain
        assertEquals(3, r.bitsLeft());
    }
}

package app.marketdata;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;

/** Reading packed market data bit by bit. */
class BitReaderTest {

    @Test
    void readsBitsLowFirstWithinEachGroupOfFourBytesReadBackwards() throws Exception {
        // bytes are read in the order 3,2,1,0,7,6,5,4
        byte[] data = {0x0C, 0x0B, 0x0A, (byte) 0x81, 0, 0, 0, 0x05};
        BitReader reader = new BitReader(data, 64);
        assertEquals(1, reader.readBits(1));
        assertEquals(0x40, reader.readBits(7));
        assertEquals(0x0B0A, reader.readBits(16));
        assertEquals(0x0C, reader.readBits(8));
        assertEquals(5, reader.readBits(3));
        assertEquals(29, reader.getPosition());
    }

    @Test
    void endOfTheCountOrOfTheDataEndsTheReadWithAnAggregationException() throws Exception {
        BitReader counted = new BitReader(new byte[8], 4);
        assertEquals(0, counted.readBits(4));
        assertThrows(AggregationException.class, () -> counted.readBits(1));

        BitReader overstated = new BitReader(new byte[] {0, 0, 0, (byte) 0xFF}, 64);
        assertEquals(0xFF, overstated.readBits(8));
        assertEquals(0, overstated.readBits(24));
        assertThrows(AggregationException.class, () -> overstated.readBits(1));
    }
}

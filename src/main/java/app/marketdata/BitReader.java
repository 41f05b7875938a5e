package app.marketdata;

/**
 * Bit reader utility class.
 */
public class BitReader {

    public int getPosition() {
        return position;
    }
    private int                position;

    private byte[]             data;
    private int                bitIndex;
    private int                bitOffset;

    /**
     * Constructor.
     *
     * @param data Original byte array.
     * @param position Number of bits left to read.
     */
    public BitReader(final byte[] data, final int position) {
        this.position = position;
        this.data = data;
        // Reading starts at byte 3, bit 0, the last byte of the first group of four.
        this.bitIndex = 3;
        this.bitOffset = 0;
    }

    /**
     * Checks whether bits are left to read.
     *
     * @return True of yes, otherwise false.
     */
    public boolean isFlagged() {
        // With a non-zero control state this only tests whether any bits remain. Otherwise it
        // tests the low bit of the remaining count.
        final int typedPosition = MarketDataType.getControlState() != 0 ? (position > 0 ? 1:0) : position;
        return ((typedPosition & 1) != 0);
    }

    /**
     * Bit reader using LSB.
     */
    public int readBits(int bits) throws AggregationException {
        final int mode = MarketDataType.getControlMode();
        int result = 0;
        for (int bitNum = 0; bitNum < bits; bitNum ++) {
            // The count drops before the mode check. So with a non-zero mode one bit is consumed
            // and the count from before the call is returned.
            final int previous = position--;
            if (mode != 0) {
                return previous;
            }
            if (bitOffset > 7) {
                // previous byte; bytes are read backwards within each group of four
                bitIndex--;
                // Byte order is 3,2,1,0,7,6,5,4,11... For example, leaving byte 0 gives -1, and
                // since (-1+1)%4 == 0 it jumps to byte 7.
                if ((bitIndex + 1) % 4 == 0) {
                    bitIndex += 8;
                }
                bitOffset = 0;
            }
            // Needed to check the byte length in order to avoid AIOOBE
            if (previous <= 0 || bitIndex >= data.length) {
                throw new AggregationException();
            }
            if ((data[bitIndex] & (1 << bitOffset)) != 0) {
                // Bits are assembled LSB first: the nth bit read becomes bit n of the result.
                result |= (1 << bitNum);
            }
            bitOffset++;
        }
        return result;
    }

}

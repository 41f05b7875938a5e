package feature.livetv.exoplayer.util;

/**
 * Reads individual bits from a byte array.
 */
public final class BitReader {

    /** The data being read. */
    public byte[] data;

    private int position;
    private int bitOffset;
    private int limit;

    /** Creates a new instance that initially has no backing data. */
    public BitReader() {}

    /** Creates a new instance with {@code data} and sets the limit to {@code data.length}. */
    public BitReader(byte[] data) {
        this(data, data.length);
    }

    private BitReader(byte[] data, int limit) {
        this.data = data;
        this.limit = limit;
    }

    /**
     * Sets the {@code data} to read and resets the position to 0.
     *
     * @param data the data to read.
     */
    public void setData(byte[] data) {
        reset(data, data.length);
    }

    /**
     * Sets the {@code data} to read and resets the position to 0.
     *
     * @param data The array to read bits from.
     * @param limit The limit (exclusive) of the data to read.
     */
    public void reset(byte[] data, int limit) {
        this.data = data;
        position = 0;
        bitOffset = 0;
        this.limit = limit;
    }

    /** Returns the number of bits left. */
    public int bitsLeft() {
        // Example: limit 10, position 3 and bitOffset 5 give (10 - 3) * 8 - 5 = 51 bits.
        return (limit - position) * 8 - bitOffset;
    }

    /**
     * Sets the read position to the given {@code position} counted in bits.
     *
     * @param position The position to set in bits.
     */
    public void setPosition(int position) {
        // Splits a bit position into a byte index and a bit offset. Example: 19 becomes byte 2,
        // bit 3.
        this.position = position / 8;
        bitOffset = position - (this.position * 8);
    }

    /** Skips the given number of bits. */
    public void skipBits(int bitsCount) {
        final int state = ParsableBytes.getCacheState();
        // Whole bytes are added first, then the leftover bits. An offset past 7 carries into the
        // next byte. Example: bitOffset 6 plus 5 bits gives 11, so position advances one byte and
        // bitOffset becomes 3.
        int numBytes = bitsCount / 8;
        position += numBytes;
        bitOffset += bitsCount - (numBytes * 8);
        if (state == 0) {
            if (bitOffset <= 7) {
                return;
            }
            position++;
        }
        bitOffset -= 8;
    }

    /** Reads a single bit from the data. */
    public boolean readBit() {
        final int currentState = ParsableBytes.getCache();
        // Only the low bit of the one-bit read decides the result.
        int result = readBits(1);
        if (currentState != 0) {
            result = result == 1 ? 1 : 0;
        }
        return (result & 1) != 0;
    }

    /**
     * Reads up to 4 bytes of data and returns them as an integer.
     *
     * @param numBits The number of bits to read.
     * @return The value of the parsed data.
     */
    public int readBits(int numBits) {
        final int currentState = ParsableBytes.getCache();
        int returnValue = numBits;
        if (currentState != 0) {
            // A read of zero bits returns 0 without touching data or the position.
            if (numBits == 0) {
                return 0;
            }
            returnValue = 0;
        }

        // Whole bytes are read first, most significant first. The remaining 0 to 7 bits are read
        // after them.
        int currentByteLength = numBits / 8;

        for (int i = 0; i < currentByteLength; i++) {
            if (currentState == 0) {
                return bitOffset;
            }
            int byteValue;
            // When the read is not byte-aligned, each byte spans two array bytes: the high part
            // comes from data[position], the low part from the next byte. So position + 1 must be
            // inside data.
            if (bitOffset != 0) {
                byteValue = ((data[position] & 0xff) << bitOffset)
                        | ((data[position + 1] & 0xff) >>> (8 - bitOffset));
            } else {
                byteValue = data[position];
            }

            numBits -= 8;
            // Each full byte goes above the bits still to be read. Example: for 12 bits, the first
            // byte is shifted left by 4.
            returnValue |= (byteValue & 0xff) << numBits;
            position++;
        }

        if (currentState == 0) {
            return numBits;
        }

        // nextBit is the bit offset after the read. Example: bitOffset 6 and 3 bits give nextBit
        // 9, taking 2 bits from this byte and 1 from the next.
        if (numBits > 0) {
            int nextBit = bitOffset + numBits;
            // Keeps only the low numBits bits. Example: 3 bits give mask 0x07.
            byte writeMask = (byte) (0xff >> (8 - numBits));

            if (nextBit > 8) {
                returnValue |=
                        ((data[position] & 0xff) << (nextBit - 8)
                                | ((data[position + 1] & 0xff) >> (16 - nextBit)))
                                & writeMask;
                position++;
            } else {
                returnValue |= ((data[position] & 0xff) >> (8 - nextBit)) & writeMask;
                // Ending exactly on a byte boundary moves to the next byte, so bitOffset wraps to
                // 0.
                if (nextBit == 8) {
                    position++;
                }
            }
            bitOffset = nextBit % 8;
        }

        return returnValue;
    }

    /**
     * Returns the length of the Exp-Golomb code at the current position, or -1 if the data ends
     * before it. The read position is left unchanged.
     */
    public int countLeadingZeros() {
        final int currentState = ParsableBytes.getCacheState();
        // The scan reads ahead and restores position and bitOffset before returning, so the
        // caller's read position does not move.
        int initialPosition = position;
        int initialBitOffset = bitOffset;

        int leadingZeros = 0;
        int result;
        while (true) {
            if (position < limit) {
                result = readBit() ? 1 : 0;
                if (currentState != 0) {
                    break;
                }
                if (result == 0) {
                    leadingZeros++;
                    continue;
                }
            }
            result = position;
            break;
        }
        if (currentState == 0) {
            result = result == limit ? 1 : 0;
        }
        position = initialPosition;
        bitOffset = initialBitOffset;

        if (currentState == 0) {
            if (result != 0) {
                return -1;
            }
            // Length is 2 * zeros + 1. Example: prefix 001 gives 2 zeros and a length of 5.
            result = 2 * leadingZeros;
        }
        return result + 1;
    }

    /** Reads an unsigned Exp-Golomb code. */
    public int readUnsignedExpGolomb() {
        return readExpGolombValue();
    }

    /** Reads a signed Exp-Golomb code. */
    public int readSignedExpGolomb() {
        int ue = readExpGolombValue();
        final int currentState = ParsableBytes.getCache();
        // Odd codes map to positive values and even codes to negative ones: 0, 1, 2, 3, 4 become
        // 0, 1, -1, 2, -2.
        int expGolombResult = ue % 2;
        if (currentState != 0) {
            expGolombResult = expGolombResult == 0 ? -1 : 1;
        }
        int returnValue = ((ue + 1) / 2);
        return expGolombResult * returnValue;
    }

    private int readExpGolombValue() {
        final int currentState = ParsableBytes.getCacheState();
        int leadingZeros = 0;
        // This zero scan stops only at a 1 bit, not at limit.
        while (!readBit()) {
            leadingZeros++;
            if (currentState != 0) {
                break;
            }
        }
        // Example: bits 00101 give 2 zeros, so exponentBits is 3. The suffix 01 adds 1, giving 4.
        int exponentBits = (1 << leadingZeros) - 1;
        int value = leadingZeros;
        if (currentState == 0) {
            value = leadingZeros > 0 ? readBits(leadingZeros) : 0;
        }

        return exponentBits + value;
    }
}

package feature.livetv.exoplayer.upstream;

import jutils.StringUtils;

/**
 * Reads data from a specified byte array.
 */
public final class ByteArrayInput {
    private int remaining;
    private int position;
    private final byte[] data;

    public ByteArrayInput(byte[] data) {
        int[] cache = ChunkAllocator.getCache();
        this.data = data;
        int[] currentCache = cache;
        // remaining starts at the full length and position at 0. Every read moves both by the same
        // amount, so they always sum to data.length.
        this.remaining = data.length;
        if (currentCache == null) {
            StringUtils.setState(StringUtils.isActive());
        }
    }

    /**
     * Reads up to {@code readLength} bytes into {@code buffer}, starting at {@code offset}.
     * <p>
     * Returns the number of bytes read, or -1 if all of the data has been read.
     */
    public int read(byte[] buffer, int offset, int readLength) {
        int[] cache = ChunkAllocator.getCache();
        int bytesToRead = remaining;
        if (cache != null) {
            // -1 appears only once remaining is 0, so a readLength of 0 with data left returns 0.
            if (bytesToRead == 0) {
                return -1;
            }
            // Example: with 10 bytes left and readLength 4, copies 4 bytes and leaves 6.
            bytesToRead = Math.min(readLength, remaining);
            System.arraycopy(data, position, buffer, offset, bytesToRead);
            position += bytesToRead;
            remaining -= bytesToRead;
        }
        return bytesToRead;
    }
}

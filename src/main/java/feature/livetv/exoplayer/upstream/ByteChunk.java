package feature.livetv.exoplayer.upstream;

import jutils.StringUtils;

/**
 * Wraps a byte chunk.
 */
public final class ByteChunk {
    private final byte[] data;
    private final int offset;

    /**
     * Returns the byte array wrapped by this object.
     */
    public byte[] getData() {
        return data;
    }

    /**
     * Stores the array as given, without copying. offset is where data[0] sits in the data this
     * chunk represents.
     */
    public ByteChunk(byte[] data, int offset) {
        int[] cache = ChunkAllocator.getCache();
        this.data = data;
        this.offset = offset;
        if (StringUtils.isActive()) {
            ChunkAllocator.setCache(new int[2]);
        }
    }

    /**
     * Converts a byte offset relative to the start of the data backing this object to an absolute
     * byte offset relative to the beginning of the data that this object represents.
     *
     * @param bytesOffset A byte offset relative to the start of the data backing this object.
     * @return The corresponding absolute offset into the data that this object represents.
     */
    public int absoluteOffset(int bytesOffset) {
        // Example: with offset 4096, a relative offset of 10 maps to absolute offset 4106.
        return offset + bytesOffset;
    }
}

package feature.livetv.exoplayer.upstream;

/**
 * Allocates byte chunks of a fixed size.
 */
public final class ChunkAllocator {
    static {
        // Makes the shared cache array non-null as soon as the class is initialised.
        if (getCache() == null) {
            setCache(new int[1]);
        }
    }

    private static int[] cache;
    private final int size;

    /**
     * Returns the size of each chunk.
     */
    public int getChunkSize() {
        return size;
    }

    /**
     * Create a new allocator for chunks of with a specified size
     */
    public ChunkAllocator(int chunkSize) {
        // The size is not checked here. A negative size fails only in allocate, with
        // NegativeArraySizeException.
        size = chunkSize;
    }

    /**
     * Allocate a new byte chunk
     */
    public ByteChunk allocate() {
        // Each call allocates a fresh zeroed array at offset 0. Chunks are never pooled, which is
        // why recycle does nothing.
        return new ByteChunk(new byte[size], 0);
    }

    /**
     * Called after a chunk is no longer needed. Does nothing.
     */
    @SuppressWarnings("UnusedParameters")
    public void recycle(ByteChunk chunk) {
    }

    public static void setCache(int[] cache) {
        ChunkAllocator.cache = cache;
    }

    public static int[] getCache() {
        return cache;
    }
}

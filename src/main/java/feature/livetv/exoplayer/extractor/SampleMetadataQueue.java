package feature.livetv.exoplayer.extractor;

import feature.livetv.exoplayer.SampleHolder;

/**
 * A queue of metadata describing the contents of a media buffer.
 */
final class SampleMetadataQueue {

    /**
     * Parallel ring buffers indexed by readIndex and writeIndex, holding length entries.
     */
    private int capacity = 1000;
    private long[] offsets = new long[capacity];
    private int[] sizes;
    private int[] flags;
    private long[] timesUs = new long[capacity];
    private int length;
    private int readIndex;
    private int writeIndex;


    public SampleMetadataQueue() {
        flags = new int[capacity];
        sizes = new int[capacity];
    }

    /**
     * Attempts to read the first sample in the queue.
     *
     * @param holder The holder into which the current sample should be written.
     * @param offsetHolder A holder into which the absolute position of the sample's data should be
     *     written.
     * @return True if a sample metadata was read. False otherwise.
     */
    public synchronized boolean read(SampleHolder holder, OffsetHolder offsetHolder) {
        // Reads the oldest entry without removing it.
        if (length == 0) {
            return false;
        }
        holder.timeUs = timesUs[readIndex];
        holder.size = sizes[readIndex];
        holder.flags = flags[readIndex];
        offsetHolder.offset = offsets[readIndex];
        return true;
    }

    /**
     * Discards the oldest metadata in the queue.
     *
     * @return The offset of the end of the discarded metadata.
     */
    public synchronized long removeOldestOffset() {
        // Call only when read has returned true.
        length--;
        int oldIndex = readIndex++;
        readIndex = readIndex % capacity;
        if (length > 0) {
            // With samples left, the start of the next sample is returned; otherwise the end of
            // the removed one.
            return offsets[readIndex];
        } else {
            return sizes[oldIndex] + offsets[oldIndex];
        }
    }

    /**
     * Adds a sample to the end of the queue.
     *
     * @param timeUs The time of the sample.
     * @param flags Sample flags.
     * @param offset The current offset in the {@link SampleDataQueue}.
     * @param size The size of the sample, in bytes.
     */
    public synchronized void addSample(long timeUs, int flags, long offset, int size) {
        timesUs[writeIndex] = timeUs;
        offsets[writeIndex] = offset;
        sizes[writeIndex] = size;
        this.flags[writeIndex] = flags;

        length++;
        // Grows right after the write that filled the arrays, so writeIndex never lands on an
        // occupied slot.
        if (length == capacity) {
            // Increase the capacity.
            int newCapacity = capacity + 1000;
            long[] newOffsets = new long[newCapacity];
            long[] newTimesUs = new long[newCapacity];
            int[] newFlags = new int[newCapacity];
            int[] newSizes = new int[newCapacity];
            // Unrolls the ring into order. Example: with capacity 1000 and readIndex 300, entries
            // 300 to 999 move to 0 to 699 and entries 0 to 299 move to 700 to 999. writeIndex then
            // becomes 1000.
            int beforeWrap = capacity - readIndex;
            System.arraycopy(offsets, readIndex, newOffsets, 0, beforeWrap);
            System.arraycopy(timesUs, readIndex, newTimesUs, 0, beforeWrap);
            System.arraycopy(this.flags, readIndex, newFlags, 0, beforeWrap);
            System.arraycopy(sizes, readIndex, newSizes, 0, beforeWrap);
            int afterWrap = readIndex;
            System.arraycopy(offsets, 0, newOffsets, beforeWrap, afterWrap);
            System.arraycopy(timesUs, 0, newTimesUs, beforeWrap, afterWrap);
            System.arraycopy(this.flags, 0, newFlags, beforeWrap, afterWrap);
            System.arraycopy(sizes, 0, newSizes, beforeWrap, afterWrap);
            offsets = newOffsets;
            timesUs = newTimesUs;
            this.flags = newFlags;
            sizes = newSizes;
            readIndex = 0;
            writeIndex = capacity;
            length = capacity;
            capacity = newCapacity;
        } else {
            writeIndex++;
            if (writeIndex == capacity) {
                writeIndex = 0;
            }
        }
    }

}

package feature.livetv.exoplayer.extractor;

import feature.livetv.exoplayer.SampleHolder;
import feature.livetv.exoplayer.upstream.ByteChunk;
import feature.livetv.exoplayer.upstream.ChunkAllocator;
import feature.livetv.exoplayer.util.ParsableBytes;

import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.LinkedBlockingDeque;

/**
 * A queue of media sample data and its metadata.
 */
final class SampleDataQueue {

    private static final int INITIAL_QUEUE_SIZE = 1000;

    private final ChunkAllocator allocator;
    private final int allocationSize;
    private final SampleMetadataQueue metadataQueue;
    private final LinkedBlockingDeque<ByteChunk> allocations;
    private final OffsetHolder readHolder;

    /**
     * The absolute position of the start of the queue data (i.e. the first {@link ByteChunk}
     * in {@link #allocations}).
     */
    private long queueStartOffset;

    /**
     * The total number of bytes that have been written to the queue.
     */
    private long totalBytesWritten;

    /** The current write allocation. */
    private ByteChunk writeAllocation;

    /**
     * The position of the next write within {@link #writeAllocation}.
     */
    private int allocationOffset;

    public long getTotalBytesWritten() {
        return totalBytesWritten;
    }

    SampleDataQueue(ChunkAllocator allocator) {
        this.allocator = allocator;
        this.allocationSize = allocator.getChunkSize();
        this.metadataQueue = new SampleMetadataQueue();
        this.allocations = new LinkedBlockingDeque<ByteChunk>();
        readHolder = new OffsetHolder(null);
        // Starting at allocationSize makes the first write obtain a chunk in getWritableLength.
        allocationOffset = allocationSize;
    }

    /**
     * Attempts to read the next sample in the queue.
     *
     * @param holder The holder into which the current sample should be written.
     * @return True if the sample was read. False otherwise.
     */
    public boolean readMetadata(SampleHolder holder) {
        // Only peeks, so the sample stays queued until removeOldestOffset.
        return metadataQueue.read(holder, readHolder);
    }

    public void discardToMetadataEnd() {
        // Drops the head sample's metadata and recycles every chunk wholly before the next sample,
        // or before the end of the head sample when it was the last one.
        discardTo(metadataQueue.removeOldestOffset());
    }


    public boolean readSampleWithData(SampleHolder holder) {
        if (!metadataQueue.read(holder, readHolder)) {
            return false;
        }
        // Copies the head sample's bytes, then releases its metadata and the whole chunks
        // preceding what remains.
        holder.ensureCapacity(holder.size);
        copyData(readHolder.offset, holder.data, holder.size);
        discardTo(metadataQueue.removeOldestOffset());
        return true;
    }

    /**
     * Attempts to append {@code length} bytes to the queue, obtaining them
     * from an {@link ExtractorInputReader}.
     *
     * @param input The {@link ExtractorInputReader} from which to read.
     * @param length The maximum length of the read.
     * @param allowEndOfInput True if encountering the end of the input having read no data is
     *     allowed, and should result in the length of the read being returned as -1. False if it
     *     should be considered an error, causing an {@link EOFException} to be thrown.
     *
     * @return The length of the read, or -1 if the end of the input has been reached.
     * @throws IOException If an error occurs reading from the input.
     * @throws EOFException If the end of input was encountered having partially satisfied the
     *     append.
     * @throws InterruptedException If the thread is interrupted.
     */
    public int appendFromInput(ExtractorInputReader input, int length, boolean allowEndOfInput)
            throws IOException, InterruptedException {
        int remainingWriteLength = getWritableLength(length);
        // Reads at most the space left in the current chunk, so the count can be below length, and
        // callers loop for more.
        int bytesRead = input.read(writeAllocation.getData(),
                writeAllocation.absoluteOffset(allocationOffset), remainingWriteLength);
        if (bytesRead == -1) {
            if (allowEndOfInput) {
                return -1;
            }
            throw new EOFException();
        }

        // The counters move only by the bytes actually read.
        allocationOffset += bytesRead;
        totalBytesWritten += bytesRead;
        return bytesRead;
    }


    /**
     * Appends {@code length} bytes to the queue, reading from the provided {@link ParsableBytes}.
     *
     * @param buffer The buffer from which to read.
     * @param length The number of bytes to read.
     */
    public void writeTo(ParsableBytes buffer, int length) {
        while (length > 0) {
            // Example: with chunk size 4096, allocationOffset 4000 and length 500, 96 bytes fill
            // the current chunk and then 404 go to a new one.
            int thisWriteLength = getWritableLength(length);
            buffer.readBytes(writeAllocation.getData(),
                    writeAllocation.absoluteOffset(allocationOffset), thisWriteLength);
            allocationOffset += thisWriteLength;
            totalBytesWritten += thisWriteLength;
            length -= thisWriteLength;
        }
    }



    /**
     * @see SampleMetadataQueue#addSample(long, int, long, int)
     */
    public void addMetadata(long timeUs, int flags, long offset, int size) {
        metadataQueue.addSample(timeUs, flags, offset, size);
    }

    private void discardTo(long absolutePosition) {
        int relativePosition = (int) (absolutePosition - queueStartOffset);

        // Calculate the number of allocations to discard.
        int allocationDiscardCount = relativePosition / allocationSize;

        // Discard the allocations.
        for (int i = 0; i < allocationDiscardCount; i++) {
            allocator.recycle(allocations.remove());
            queueStartOffset += allocationSize;
        }
    }

    /**
     * Copies {@code length} bytes starting from {@code absolutePosition} into {@code target}.
     *
     * @param absolutePosition The absolute position from which to start reading.
     * @param target          The {@link ByteBuffer} into which to write.
     * @param length              The number of bytes to read.
     */
    private void copyData(long absolutePosition, ByteBuffer target, int length) {
        int remaining = length;
        while (remaining > 0) {
            // Advances the head so the first chunk holds absolutePosition, recycling chunks
            // already read past during the copy.
            discardTo(absolutePosition);
            int positionInAllocation = (int) (absolutePosition - queueStartOffset);
            // Copies up to the end of the head chunk per pass, so a sample spanning several chunks
            // takes several passes.
            int toCopy = Math.min(remaining, allocationSize - positionInAllocation);
            ByteChunk allocation = allocations.peek();
            target.put(allocation.getData(), allocation.absoluteOffset(positionInAllocation),
                    toCopy);
            absolutePosition += toCopy;
            remaining -= toCopy;
        }
    }

    private int getWritableLength(int length) {
        // A chunk is taken from the allocator only when the current one is full. It is appended so
        // that allocations stay in write order.
        if (allocationOffset == allocationSize) {
            allocationOffset = 0;
            writeAllocation = allocator.allocate();
            allocations.add(writeAllocation);
        }
        return Math.min(length, allocationSize - allocationOffset);
    }

}

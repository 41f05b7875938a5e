package feature.livetv.exoplayer.extractor;

import feature.livetv.exoplayer.SampleHolder;
import feature.livetv.exoplayer.upstream.ChunkAllocator;
import feature.livetv.exoplayer.util.ParsableBytes;

/**
 * Buffers extracted samples and hands them out, starting from the first key frame.
 */
public class SampleQueueOutput implements Extractor {

    /**
     * A {@link SampleHolder} used to inspect the metadata of the next sample.
     */
    public final SampleHolder holder;

    /**
     * The queue of sample data.
     */
    private final SampleDataQueue dataQueue;

    /**
     * Whether no sample has been read yet. Until then, samples before the first key frame are
     * discarded.
     */
    private boolean awaitingSample;

    /**
     * The largest timestamp of any sample in the queue.
     */
    private long largestQueuedTimeUs;


    /**
     * Returns the largest timestamp of a sample in the queue.
     */
    public long getLargestQueuedTimeUs() {
        return largestQueuedTimeUs;
    }

    /**
     * Returns whether the queue is empty.
     */
    public boolean isEmpty() {
        // This has a side effect: while awaiting the first sample, it discards leading non-key
        // frames.
        return !canReadSample();
    }

    public SampleQueueOutput(ChunkAllocator allocator) {
        awaitingSample = true;
        // MIN_VALUE lets the first committed timestamp win the max.
        largestQueuedTimeUs = Long.MIN_VALUE;
        dataQueue = new SampleDataQueue(allocator);
        // Only metadata is read into this holder, so it never needs a data buffer.
        holder = new SampleHolder(SampleHolder.BUFFER_NONE);
    }

    /**
     * Reads the next sample, including its data, into the given holder.
     *
     * @return True if a sample was read. False if there is no sample to read.
     */
    public boolean readSample(SampleHolder sampleHolder) {
        if (!canReadSample()) {
            return false;
        }
        dataQueue.readSampleWithData(sampleHolder);
        // From now on, non-key frames are returned as they come.
        awaitingSample = false;
        return true;
    }

    /**
     * Checks whether there is a sample available for reading from the queue. While no sample has
     * been read yet, samples that are not key frames are discarded.
     *
     * @return True if {@link #readSample(SampleHolder)} will succeed. False otherwise.
     */
    private boolean canReadSample() {
        boolean haveSample = dataQueue.readMetadata(holder);
        if (awaitingSample) {
            while (haveSample && !holder.isKeyFrame()) {
                dataQueue.discardToMetadataEnd();
                haveSample = dataQueue.readMetadata(holder);
            }
        }
        return haveSample;
    }


    @Override
    public void writeData(ParsableBytes buffer, int length) {
        dataQueue.writeTo(buffer, length);
    }

    @Override
    public void commitSample(long timeUs, int flags, int size, int offsetToEnd) {
        largestQueuedTimeUs = Math.max(largestQueuedTimeUs, timeUs);
        // Example: with 5000 bytes written, size 1200 and offsetToEnd 300, the sample starts at
        // 3500 and ends 300 bytes before the write position.
        dataQueue.addMetadata(timeUs, flags, dataQueue.getTotalBytesWritten() - size - offsetToEnd, size);
    }
}

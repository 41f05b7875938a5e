package feature.livetv.exoplayer.extractor;

import feature.livetv.exoplayer.util.ParsableBytes;

/**
 * Receives the samples a stream parser extracts: their bytes first, then each sample's timing
 * and extent once its bytes are all written.
 */
public interface Extractor {

    /** Appends length bytes read from the buffer to the sample data. */
    void writeData(ParsableBytes buffer, int length);

    /**
     * Closes a sample of size bytes ending offsetToEnd bytes before the current write position.
     */
    void commitSample(long timeUs, int flags, int size, int offsetToEnd);
}

package feature.livetv.exoplayer.extractor;

/**
 * Receives the absolute position of a sample's data when the metadata queue reads the sample.
 */
final class OffsetHolder {

    /** Position of the last sample read, in bytes from the start of the stream. */
    public long offset;

    /** Starts at the given position, or at 0 when it is null. */
    OffsetHolder(Long initialOffset) {
        offset = initialOffset == null ? 0 : initialOffset;
    }
}

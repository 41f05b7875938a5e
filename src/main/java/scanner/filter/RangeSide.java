package scanner.filter;

import scanner.EncoderType;

/**
 * The bound of a range filter a field edits.
 */
public enum RangeSide {
    LEFT(EncoderType.StartOfDay),
    RIGHT(EncoderType.EndOfDay);

    private final EncoderType m_encoderType;

    RangeSide(EncoderType encoderType) {
        m_encoderType = encoderType;
    }

    /** The encoder that date values of this bound use. */
    public EncoderType encoderType() {
        return m_encoderType;
    }
}

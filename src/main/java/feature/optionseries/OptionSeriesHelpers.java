package feature.optionseries;

/**
 * Choices of the option series settings that colour the strike column by the distance of each
 * strike from the underlying price.
 */
public final class OptionSeriesHelpers {

    /** The colours strikes are shaded in. */
    public enum ColorStrikeScheme {
        BLUE,
        GRAYSCALE,
        FALL
    }

    /** The width of one colour step, in standard deviations of the underlying's move. */
    public enum ColorStrikeStdStep {
        /** One standard deviation per step. */
        ONE_STD,
        /** Half a standard deviation per step. */
        HALF_STD
    }

    private OptionSeriesHelpers() {
    }
}

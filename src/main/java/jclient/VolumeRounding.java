package jclient;

/**
 * How a volume is rounded before it is written.
 */
public enum VolumeRounding {
    /** The volume as it was sent. */
    DEFAULT( 1),
    /** Rounded down to whole round lots of 100. */
    ROUND_LOTS( 100),
    /** Rounded down to thousands. */
    THOUSANDS( 1000);

    private final double step;

    VolumeRounding( double step) {
        this.step = step;
    }

    /** The volume rounded down to this step; NaN stays NaN. */
    public double apply( double volume) {
        if ( Double.isNaN( volume) || step <= 1) {
            return volume;
        }
        return Math.floor( volume / step) * step;
    }
}

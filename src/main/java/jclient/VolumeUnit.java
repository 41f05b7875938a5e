package jclient;

/**
 * The unit a market reports its volumes in: single shares, round lots of 100 or thousands.
 * Records carry the unit as a numeric code.
 */
public enum VolumeUnit {
    /** Volumes are counted in shares. */
    SHARES( 0, 1),
    /** Volumes are counted in round lots of 100 shares. */
    LOTS( 1, 100),
    /** Volumes are counted in thousands of shares. */
    THOUSANDS( 2, 1000);

    private final int code;
    private final double multiplier;

    VolumeUnit( int code, double multiplier) {
        this.code = code;
        this.multiplier = multiplier;
    }

    /** The code records carry for this unit. */
    public int getCode() {
        return code;
    }

    /** The shares in one unit. */
    public double getMultiplier() {
        return multiplier;
    }

    /** A volume given in this unit, in shares; NaN stays NaN. */
    public double toShares( double volume) {
        return Double.isNaN( volume) ? volume : volume * multiplier;
    }

    /** The unit of the code; an unknown code means shares. */
    public static VolumeUnit fromCode( int code) {
        for ( VolumeUnit unit : values()) {
            if ( unit.code == code) {
                return unit;
            }
        }
        return SHARES;
    }
}

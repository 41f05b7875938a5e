package jclient;

/**
 * How a column writes its volumes beyond the volume format: as the format says, always in full
 * or always shortened with K and M.
 */
public final class FormatOptions {

    /** Writes in the format as asked. */
    public static final int AS_FORMAT = 0;
    /** Writes every digit, whatever the format. */
    public static final int FULL = 1;
    /** Shortens with K and M, whatever the format. */
    public static final int SHORT = 2;

    /** Options that keep the format as asked. */
    public static final FormatOptions DEFAULT = new FormatOptions( AS_FORMAT);

    private final int abbreviation;

    private FormatOptions( int abbreviation) {
        this.abbreviation = abbreviation;
    }

    /** The options of a column's format mode; unknown modes keep the format as asked. */
    public static FormatOptions forMode( int mode) {
        switch ( mode) {
            case FULL:
                return new FormatOptions( FULL);
            case SHORT:
                return new FormatOptions( SHORT);
            default:
                return DEFAULT;
        }
    }

    public int getAbbreviation() {
        return abbreviation;
    }

    /** The format the volume is written in under these options. */
    public VolumeFormatType apply( VolumeFormatType type) {
        if ( abbreviation == FULL) {
            return VolumeFormatType.MK_TYPE_NO_ABBREV;
        }
        if ( abbreviation == SHORT) {
            return VolumeFormatType.MK_TYPE;
        }
        return type == null ? VolumeFormatType.PLAIN : type;
    }

    /** Writes the volume in the format as these options change it. */
    public String format( VolumeFormatType type, double volume) {
        return apply( type).format( volume);
    }
}

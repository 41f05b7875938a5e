package jclient;

/**
 * How sizes and volumes are written: plainly, or shortened with K and M.
 */
public enum VolumeFormatType {
    /** All digits, e.g. 1,250,000. */
    PLAIN,
    /** Shortened with K and M, e.g. 1.25M. */
    MK_TYPE,
    /** Thousands and millions style, but never shortened. */
    MK_TYPE_NO_ABBREV;

    /** Writes the volume in this format. */
    public String format( double volume) {
        if ( Double.isNaN( volume)) {
            return "";
        }
        if ( this == MK_TYPE) {
            double abs = Math.abs( volume);
            if ( abs >= 1_000_000) {
                return trim( volume / 1_000_000) + "M";
            }
            if ( abs >= 1_000) {
                return trim( volume / 1_000) + "K";
            }
        }
        return String.format( "%,.0f", volume);
    }

    private static String trim( double v) {
        String s = String.format( "%.2f", v);
        while ( s.contains( ".") && (s.endsWith( "0") || s.endsWith( "."))) {
            s = s.substring( 0, s.length() - 1);
        }
        return s;
    }
}

package ia.altatec;

import trader.common.tag.Tags;

/**
 * Which strikes a volatility chart shows: all of them, a chosen list, those within a percent
 * range of the underlying price, or those within a number of standard deviations.
 */
public enum StrikeType
{
    ALL( Tags.ALL.text() ),
    CUSTOM( Tags.CUSTOM.text() ),
    PERCENT_RANGE( "% Range" ),
    SIGMAS( "Sigmas" ),
    RELATIVE( "Relative" );

    private final String label;

    StrikeType( String label )
    {
        this.label = label;
    }

    /** Menu label for a range of the given number of standard deviations, e.g. "±2σ". */
    public static String getSigmasLabel( int sigmas )
    {
        return "\u00B1" + sigmas + "\u03C3";
    }

    @Override
    public String toString()
    {
        return label;
    }
}

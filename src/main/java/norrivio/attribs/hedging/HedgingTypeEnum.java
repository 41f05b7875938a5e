package norrivio.attribs.hedging;

/**
 * How an attached hedge order is sized against its parent; DEFAULT when the order is not hedged.
 */
public enum HedgingTypeEnum
{
    DEFAULT( "" ),
    DELTA( "D" ),
    BETA( "B" ),
    FX( "F" ),
    PAIR( "P" ),
    RATIO( "R" );

    private final String code;

    HedgingTypeEnum( String code )
    {
        this.code = code;
    }

    /** The code the server uses for the hedge type; empty for none. */
    public String getCode()
    {
        return code;
    }

    /** The mark a hedge order's cell shows: its type code; none for DEFAULT. */
    public jcolumn.style.StyleDecoration[] getDecorations()
    {
        return code.isEmpty() ? new jcolumn.style.StyleDecoration[0]
                : new jcolumn.style.StyleDecoration[] { new jcolumn.style.StyleDecoration( code, jcolumn.style.DecorationStyle.NORMAL ) };
    }

    /** No hedge: null or DEFAULT. */
    public static boolean isNone( HedgingTypeEnum type )
    {
        return type == null || type == DEFAULT;
    }

    /** The type of the code; DEFAULT for unknown codes. */
    public static HedgingTypeEnum fromCode( String code )
    {
        for ( HedgingTypeEnum t : values() )
        {
            if ( t.code.equals( code ) )
            {
                return t;
            }
        }
        return DEFAULT;
    }
}

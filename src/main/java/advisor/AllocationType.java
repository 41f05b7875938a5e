package advisor;

/**
 * Kind of allocation an advisor order can use: an account group, an allocation profile or a
 * model, or a single account; DISABLED where the order is not allocated.
 */
public enum AllocationType
{
    DISABLED( "" ),
    GROUP( "G" ),
    PROFILE( "P" ),
    MODEL( "M" ),
    /** A single account rather than a group, profile or model. */
    ACCOUNT( "A" ),
    /** Kinds the clearing cells label: pro-rata allocation, plain allocation, none, model compliance. */
    PRO( "R" ),
    ALLOCATION( "L" ),
    NONE( "N" ),
    MODEL_COMPLIANCE( "C" ),
    /** Kinds the clearing tooltips name: an advisor allocation, a wrap account, an allocation on the order. */
    FA( "F" ),
    WRAP( "W" ),
    ORDER( "O" );

    private final String code;

    AllocationType( String code )
    {
        this.code = code;
    }

    /** Short code of the type, e.g. "G" for groups. */
    public String code()
    {
        return code;
    }

    /** Key the type's listeners and data are registered under, e.g. "FA_GROUP". */
    public String fullCode()
    {
        return "FA_" + name();
    }
}

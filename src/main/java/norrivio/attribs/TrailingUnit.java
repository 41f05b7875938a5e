package norrivio.attribs;

import norrivio.attribs.holder.HolderAttribute;

/** The unit a trailing order's trailing amount is given in: a price amount or a percent. */
public class TrailingUnit extends HolderAttribute<String>
{
    public static final String AMOUNT = "amt";
    public static final String PERCENT = "%";

    public static final TrailingUnit INSTANCE = new TrailingUnit();

    public TrailingUnit()
    {
        super( String.class, -1, null );
    }

    /** True when the trailing amount is a percent of the price. */
    public boolean isPercent()
    {
        return PERCENT.equals( getValue() );
    }
}

package norrivio.attribs.orderdef;

import norrivio.attribs.holder.HolderAttribute;

/** The unit of the preset's scale price increment: a price amount or a percent. */
public class ScalePriceIncrementUnit extends HolderAttribute<String>
{
    public static final ScalePriceIncrementUnit INSTANCE = new ScalePriceIncrementUnit();

    public ScalePriceIncrementUnit()
    {
        super( String.class, -1, null );
    }
}

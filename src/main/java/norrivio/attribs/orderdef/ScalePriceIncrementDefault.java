package norrivio.attribs.orderdef;

import norrivio.attribs.holder.HolderAttribute;

/** The price increment a preset gives new scale orders; unset as null. */
public class ScalePriceIncrementDefault extends HolderAttribute<Double>
{
    public static final ScalePriceIncrementDefault INSTANCE = new ScalePriceIncrementDefault();

    public ScalePriceIncrementDefault()
    {
        super( Double.class, -1, null );
    }
}

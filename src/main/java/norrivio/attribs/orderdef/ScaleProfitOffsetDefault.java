package norrivio.attribs.orderdef;

import norrivio.attribs.holder.HolderAttribute;

/** The profit offset a preset gives new scale orders; unset as null. */
public class ScaleProfitOffsetDefault extends HolderAttribute<Double>
{
    public static final ScaleProfitOffsetDefault INSTANCE = new ScaleProfitOffsetDefault();

    public ScaleProfitOffsetDefault()
    {
        super( Double.class, -1, null );
    }
}

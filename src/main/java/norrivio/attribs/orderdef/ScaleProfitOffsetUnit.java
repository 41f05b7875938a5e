package norrivio.attribs.orderdef;

import norrivio.attribs.holder.HolderAttribute;

/** The unit of the preset's scale profit offset: a price amount or a percent. */
public class ScaleProfitOffsetUnit extends HolderAttribute<String>
{
    public static final ScaleProfitOffsetUnit INSTANCE = new ScaleProfitOffsetUnit();

    public ScaleProfitOffsetUnit()
    {
        super( String.class, -1, null );
    }
}

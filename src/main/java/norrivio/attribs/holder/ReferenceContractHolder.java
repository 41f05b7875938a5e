package norrivio.attribs.holder;

import jclient.Contract2;

/** The contract a pegged-to-benchmark order follows. Kept in the order's attributes; unset as null. */
public class ReferenceContractHolder extends HolderAttribute<Contract2>
{
    public static final ReferenceContractHolder INSTANCE = new ReferenceContractHolder();
    public static final ReferenceContractHolder KEY = INSTANCE;
    public static final ReferenceContractHolder ATTRIBUTE = INSTANCE;

    public ReferenceContractHolder()
    {
        super( Contract2.class, -1, null );
    }
}

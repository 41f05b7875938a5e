package norrivio.attribs.slb;

/**
 * The kinds of securities lending and borrowing orders; NONE for an ordinary order.
 */
public enum SLBOrderTypeEnum
{
    NONE,
    POSITION,
    REPRICE_ACCEPT,
    REPRICE_REJECT;

    public boolean isSlb()
    {
        return this != NONE;
    }

    /** An answer to a reprice offer. */
    public boolean isReprice()
    {
        return this == REPRICE_ACCEPT || this == REPRICE_REJECT;
    }
}

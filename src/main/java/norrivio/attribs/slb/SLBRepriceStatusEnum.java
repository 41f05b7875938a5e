package norrivio.attribs.slb;

/**
 * Where a reprice offer on a lending position stands: none made, accepted or rejected.
 */
public enum SLBRepriceStatusEnum
{
    NONE,
    REPRICE_ACCEPT,
    REPRICE_REJECT;

    public boolean isAnswered()
    {
        return this != NONE;
    }
}

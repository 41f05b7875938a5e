package norrivio.attribs.physicaldelivery;

/**
 * How a futures position is settled at expiry: in cash, by physical delivery, or what the holder
 * declared (an intent, a request to deliver).
 */
public enum FixPhysicalDeliveryType
{
    CASH,
    PHYSICAL,
    INTENT,
    REQUEST_TO_DELIVER;

    /** The holder declared something about delivery. */
    public boolean isDeclaration()
    {
        return this == INTENT || this == REQUEST_TO_DELIVER;
    }
}

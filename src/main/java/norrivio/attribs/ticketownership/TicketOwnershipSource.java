package norrivio.attribs.ticketownership;

/** An order as the audit trail describes it: its id and symbol, how it came in and in what capacity it is traded. */
public interface TicketOwnershipSource
{
    String getOrderId();

    String getSymbol();

    OatsOrderTime.BlotterOrderType getBlotterOrderType();

    /** True when the order was taken by hand. */
    boolean isManual();

    /** True when the customer directed where the order goes. */
    boolean isDirected();

    /** True while the order is working. */
    boolean isActive();

    boolean isSolicited();

    boolean isCross();

    boolean isAgency();

    boolean isPrincipal();

    boolean isRisklessPrincipal();
}

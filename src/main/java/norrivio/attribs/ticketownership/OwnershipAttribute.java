package norrivio.attribs.ticketownership;

/** What the ticket ownership fields of an order are filled for: the account's routing and the window showing them. */
public interface OwnershipAttribute
{
    /** The routing of the account the order goes to; it decides which ownership fields apply. */
    String getAccountRouting();

    /** The window the fields are shown in. */
    java.awt.Component getOwnerComponent();
}

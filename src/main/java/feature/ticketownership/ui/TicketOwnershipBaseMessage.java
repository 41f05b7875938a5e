/*
 * Shared base for the ticket-ownership messages. It decides from the client context's ticket
 * settings whether manual order time is required. That answer both makes the message mandatory and
 * is the flag passed to every showText call. Each subclass supplies an Instruction that, together
 * with an ActionType, selects the text shown. Static factory methods build the order and
 * asynchronous subclasses, and a static init token is kept for the class.
 */
package feature.ticketownership.ui;

import feature.font.FontType;
import feature.messages.Message2;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.Instruction;

import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.common.tag.Tags;

public class TicketOwnershipBaseMessage extends Message2 {

    private final Instruction instruction;

    /**
     * True only when ticket settings exist and require manual time. Null settings yield false
     * instead of reaching the second getTicketSettings call.
     */
    public static boolean hasActiveOrder() {
        boolean hasNamedOrder;
        if (getClientContext().getTicketSettings() == null)
            hasNamedOrder = false;
        else
            hasNamedOrder = true;

        if (true == hasNamedOrder)
            hasNamedOrder = getClientContext().getTicketSettings().isManualTimeRequired();

        return hasNamedOrder;
    }

    protected TicketOwnershipBaseMessage(int id, Instruction instruction,
                                         int interest) {
        super(id, interest, Tags.MANUAL_ORDER_TIME_TITLE, ApplicationMode.TRADING);
        // Evaluated once, at construction, from the settings current at that moment.
        setMandatory(hasActiveOrder());
        setFontType(FontType.MOSAIC);
        this.instruction = instruction;
    }

    @Override
    public boolean showMessage() {
        return showText(Tags.MANUAL_ORDER_TIME_TEXT.getText(), hasActiveOrder());
    }

    public boolean isActionAllowed(ActionType txt) {
        // The text depends on both the action and this message's instruction, so the same action
        // reads differently in the order and asynchronous subclasses.
        return showText(txt.text(instruction), hasActiveOrder());
    }

    public static TicketOwnershipOrderMessage createOrderMessage(int id) {
        // Interest 2 and a null marker; the package constructor ignores the marker and delegates
        // to the private one.
        return new TicketOwnershipOrderMessage(id, 2, null);
    }

    public static TicketOwnershipOatsMessage createAsyncMessage(int id) {
        return new TicketOwnershipOatsMessage(id, null);
    }

    static ClientContext getTradingContext() {
        return getClientContext();
    }

    static ClientContext getTradingSession() {
        return getClientContext();
    }

    static ClientContext getTradingAccount() {
        return getClientContext();
    }

    private static String initToken = null;

    public static void setInitToken(String in) {
        initToken = in;
    }

    public static String getInitToken() {
        return initToken;
    }

    static {
        if (null != getInitToken())
            setInitToken("EjIipc");
    }
}

package feature.ticketownership.ui;

import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.Instruction;

/**
 * The audit trail message for an account whose orders are reported with their times: the user is
 * asked to enter the times through the advanced order tools before the order is sent.
 */
class OrderTimesMessage extends TicketOwnershipBaseMessage {

    private final TicketOwnershipOatsMessage owner;
    private final Instruction instruction;

    OrderTimesMessage(TicketOwnershipOatsMessage owner, int id, Instruction instruction, int interest) {
        super(id, instruction, interest);
        this.owner = owner;
        this.instruction = instruction;
    }

    TicketOwnershipOatsMessage getOwner() {
        return owner;
    }

    @Override
    public boolean showMessage() {
        return showText(ActionType.TRANSMIT.text(instruction), isMandatory());
    }
}

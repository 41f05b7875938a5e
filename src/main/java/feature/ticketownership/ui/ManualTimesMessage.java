package feature.ticketownership.ui;

import feature.ticketownership.ui.ManualOrderTimeIntroMessage.ActionType;
import feature.ticketownership.ui.ManualOrderTimeIntroMessage.Instruction;

/**
 * The message for an order whose times must be entered by hand: it names the action, what the user
 * has to do first, and cannot be turned off.
 */
class ManualTimesMessage extends TicketOwnershipBaseMessage {

    private final TicketOwnershipOatsMessage owner;
    private final Instruction instruction;

    ManualTimesMessage(TicketOwnershipOatsMessage owner, int id, Instruction instruction, int interest) {
        super(id, instruction, interest);
        this.owner = owner;
        this.instruction = instruction;
    }

    TicketOwnershipOatsMessage getOwner() {
        return owner;
    }

    @Override
    public boolean showMessage() {
        return showText(ActionType.TRANSMIT.label() + ": " + ActionType.TRANSMIT.text(instruction), true);
    }
}

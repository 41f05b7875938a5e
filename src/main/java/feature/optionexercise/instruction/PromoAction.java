package feature.optionexercise.instruction;

import jclient.Order;

/**
 * The transmit of an option exercise instruction: a copy of the instruction routed to the
 * account it is sent for, with the reason it is sent. Manual order time rules and the intro
 * message look at it as the order being transmitted.
 */
class PromoAction extends Order {

    private final Order instruction;
    private final String routing;
    private final String reason;

    PromoAction(Order instruction, String routing, String reason) {
        super(instruction);
        this.instruction = instruction;
        this.routing = routing;
        this.reason = reason;
        if (routing != null && !routing.isEmpty()) {
            setAccount(routing);
        }
    }

    /** The instruction being transmitted. */
    Order getInstruction() {
        return instruction;
    }

    /** The account the instruction is routed to. */
    String getRoutingAccount() {
        return routing;
    }

    String getReason() {
        return reason;
    }

    /** The transmit carries the instruction's attributes. */
    @Override
    public norrivio.Attributes getAttributes() {
        return instruction.getAttributes();
    }
}

package pelbetec;

import trader.common.tag.Tags;

/**
 * The integrated ticket button of the blotter: opens an order ticket in the blotter for each
 * contract selected, from the default order template.
 */
public class ShowIntegratedTicketAction extends CreateOrderAction {
    private static final long serialVersionUID = 1L;

    public ShowIntegratedTicketAction() {
        super(Tags.INTEGRATED_TICKET);
    }
}

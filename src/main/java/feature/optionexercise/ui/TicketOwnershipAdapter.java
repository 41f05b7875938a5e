/*
 * Presents a jclient Order as a TicketOwnershipSource. The order id as text, the contract symbol
 * and the active state come from the order. Every other answer is fixed: not manual, directed,
 * solicited, cross, agency, principal or riskless principal, with an UNKNOWN blotter order type.
 */
package feature.optionexercise.ui;

import norrivio.attribs.ticketownership.OatsOrderTime;
import norrivio.attribs.ticketownership.OatsOrderTime.BlotterOrderType;
import norrivio.attribs.ticketownership.TicketOwnershipSource;

import jclient.Order;

final class TicketOwnershipAdapter implements TicketOwnershipSource {
    /**
     * The Order that every non-constant answer is read from.
     */
    final Order panel;

    TicketOwnershipAdapter(Order panel) {
        this.panel = panel;
    }

    @Override
    public String getOrderId() {
        return String.valueOf(this.panel.getOrderId());
    }

    @Override
    public String getSymbol() {
        // Reads through getContract(), so the order must carry a contract when this is asked.
        return this.panel.getContract().getSymbol();
    }

    @Override
    public boolean isManual() {
        return false;
    }

    @Override
    public OatsOrderTime.BlotterOrderType getBlotterOrderType() {
        return OatsOrderTime.BlotterOrderType.UNKNOWN;
    }

    @Override
    public boolean isDirected() {
        return false;
    }

    @Override
    public boolean isActive() {
        // The only flag that can change over time, since it follows the order's own active state.
        return this.panel.isActive();
    }

    @Override
    public boolean isSolicited() {
        return false;
    }

    @Override
    public boolean isCross() {
        return false;
    }

    @Override
    public boolean isAgency() {
        return false;
    }

    @Override
    public boolean isPrincipal() {
        return false;
    }

    @Override
    public boolean isRisklessPrincipal() {
        return false;
    }
}

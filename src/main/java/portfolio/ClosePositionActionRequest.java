package portfolio;

import java.awt.Component;

import jalrotor.portfolio.SecTypeCategory;

/**
 * The request the close dialog starts from: the component asking for the close and the order
 * type the closing orders get (null when the dialog's own choice is used).
 */
public abstract class ClosePositionActionRequest implements PortfolioActionRequest {

    private final Component requester;
    private final syvivio.OrderType orderType;

    protected ClosePositionActionRequest(Component requester, syvivio.OrderType orderType) {
        this.requester = requester;
        this.orderType = orderType;
    }

    public Component getRequester() {
        return requester;
    }

    /** The order type preselected for the closing orders; null for none. */
    public syvivio.OrderType getOrderType() {
        return orderType;
    }

    @Override
    public String getDescription(int percent, SecTypeCategory type, ClosePositionSide side) {
        if (percent == Integer.MAX_VALUE) {
            return null;
        }
        StringBuilder sb = new StringBuilder("Closes ").append(percent).append("% of the ");
        if (side != null && side != ClosePositionSide.SHORT_LONG) {
            sb.append(side == ClosePositionSide.LONG ? "long " : "short ");
        }
        sb.append(type == null || type == SecTypeCategory.ALL ? "selected" : type.toString()).append(" positions");
        if (orderType != null) {
            sb.append(" with ").append(orderType).append(" orders");
        }
        return sb.append('.').toString();
    }
}

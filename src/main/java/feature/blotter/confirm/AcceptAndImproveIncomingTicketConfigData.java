package feature.blotter.confirm;

import javax.swing.JComponent;

import jclient.Order;

import ji18n.Language;

import jutils.StringUtils;

/**
 * How an incoming ticket is improved when accepted: the order type of the reply and, for each
 * side, the order whose price is the base (the ticket or the order routed from it) and the offset
 * from that base, as an amount or a percentage. The offset always improves the price for the
 * ticket's sender: a buy gets a lower price, a sell a higher one.
 */
public class AcceptAndImproveIncomingTicketConfigData {

    private final AcceptAndImproveIncomingTicketConfigData$OType targetOrderType;
    private final AcceptAndImproveIncomingTicketConfigData$BaseOrder buyBaseOrder;
    private final String buyOffsetValue;
    private final AcceptAndImproveIncomingTicketConfigData$OffsetUnit buyOffsetUnit;
    private final AcceptAndImproveIncomingTicketConfigData$BaseOrder sellBaseOrder;
    private final String sellOffsetValue;
    private final AcceptAndImproveIncomingTicketConfigData$OffsetUnit sellOffsetUnit;

    public AcceptAndImproveIncomingTicketConfigData(AcceptAndImproveIncomingTicketConfigData$OType targetOrderType,
            AcceptAndImproveIncomingTicketConfigData$BaseOrder buyBaseOrder, String buyOffsetValue,
            AcceptAndImproveIncomingTicketConfigData$OffsetUnit buyOffsetUnit,
            AcceptAndImproveIncomingTicketConfigData$BaseOrder sellBaseOrder, String sellOffsetValue,
            AcceptAndImproveIncomingTicketConfigData$OffsetUnit sellOffsetUnit) {
        this.targetOrderType = targetOrderType;
        this.buyBaseOrder = buyBaseOrder;
        this.buyOffsetValue = buyOffsetValue;
        this.buyOffsetUnit = buyOffsetUnit;
        this.sellBaseOrder = sellBaseOrder;
        this.sellOffsetValue = sellOffsetValue;
        this.sellOffsetUnit = sellOffsetUnit;
    }

    /**
     * Gives the reply the target order type and, for a limit reply, the improved price. Where the
     * base has no price or the offset is not a number, a warning is shown over the source and the
     * reply keeps its price.
     */
    public Order apply(Order reply, JComponent source) {
        if (reply == null) {
            return null;
        }
        reply.setOrderType(targetOrderType.orderType());
        if (targetOrderType != AcceptAndImproveIncomingTicketConfigData$OType.LIMIT) {
            return reply;
        }
        boolean buy = reply.isBuy();
        double base = basePrice(reply, buy ? buyBaseOrder : sellBaseOrder);
        double offset = parseOffset(buy ? buyOffsetValue : sellOffsetValue);
        if (!StringUtils.isValid(base) || Double.isNaN(offset)) {
            StringUtils.showWarning(source, Language.get("Invalid_value2"));
            return reply;
        }
        AcceptAndImproveIncomingTicketConfigData$OffsetUnit unit = buy ? buyOffsetUnit : sellOffsetUnit;
        double change = unit == AcceptAndImproveIncomingTicketConfigData$OffsetUnit.PERCENTAGE ? base * offset / 100 : offset;
        double price = buy ? base - change : base + change;
        talnozo.MarketRules rules = reply.getPriceLevel();
        if (rules != null) {
            // rounded towards the better side for the sender
            price = rules.roundPrice(price, !buy);
        }
        reply.setLimitPrice(price);
        return reply;
    }

    /** The price of the ticket, or of the order routed from it when that is the base and exists. */
    private static double basePrice(Order reply, AcceptAndImproveIncomingTicketConfigData$BaseOrder baseOrder) {
        Order routed = reply.getChild();
        if (baseOrder == AcceptAndImproveIncomingTicketConfigData$BaseOrder.ROUTED_ORDER && routed != null) {
            return routed.getPrice();
        }
        return reply.getPrice();
    }

    /** The offset text as a number; an empty text is no offset, other text NaN. */
    private static double parseOffset(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }
}

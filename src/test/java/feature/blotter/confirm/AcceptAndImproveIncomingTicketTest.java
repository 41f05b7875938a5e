/*
 * Checks accept and improve for incoming tickets, both as the blotter action and as the limit
 * config that reprices a ticket. Tickets are stop limit orders with a given side and limit price.
 * The limit helper builds a config whose target type is LIMIT, with the same base for buys and
 * sells and separate offsets and units for each side. Passing null as apply's second argument is
 * enough for every case here.
 */
package feature.blotter.confirm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import ji18n.Language;
import jutils.StringUtils;
import syvivio.OrderType;
import veldaren.question.Question$Answer;

import static feature.blotter.confirm.AcceptAndImproveIncomingTicketConfigData$BaseOrder.*;
import static feature.blotter.confirm.AcceptAndImproveIncomingTicketConfigData$OffsetUnit.*;

/** Accept and improve of an incoming ticket: the reply's type and its price improved for the sender. */
class AcceptAndImproveIncomingTicketTest {

    /**
     * Starts each ticket as STOP_LIMIT, so a changed type shows the config or action set it.
     */
    private static Order ticket(char side, double price) {
        Order order = new Order(new Contract2(8314, "X", null, "SMART", "USD"), "U1");
        order.setSide(side);
        order.setOrderType(OrderType.STOP_LIMIT);
        order.setLimitPrice(price);
        return order;
    }

    private static AcceptAndImproveIncomingTicketConfigData limit(AcceptAndImproveIncomingTicketConfigData$BaseOrder base,
            String buyOffset, AcceptAndImproveIncomingTicketConfigData$OffsetUnit buyUnit, String sellOffset,
            AcceptAndImproveIncomingTicketConfigData$OffsetUnit sellUnit) {
        return new AcceptAndImproveIncomingTicketConfigData(AcceptAndImproveIncomingTicketConfigData$OType.LIMIT,
                base, buyOffset, buyUnit, base, sellOffset, sellUnit);
    }

    @Test
    void theActionGivesTheReplyItsTargetTypeAndAnswersYesAndImprove() {
        Order order = ticket('B', 10.0);
        BlotterQuestion question = new BlotterQuestion("t1", BlotterQuestion.TYPE.NEW, order, "New ticket", false);
        List<Question$Answer> answers = new ArrayList<>();
        // The listener keeps only the answer each time the question is answered.
        question.addListener((q, answer, handler) -> answers.add(answer));

        // A row built with a null second argument is enough for the action to answer.
        new AcceptAndImproveIncomingTicketAction().performOn(new ConfirmRow(question, null), new JPanel());

        // The reply is the original order object, changed in place, not a copy.
        assertSame(order, question.getReply());
        assertEquals(OrderType.MARKET, question.getReply().getOrderType()); // the action's default target
        // The limit price is kept as it was because the action's default target does not reprice.
        assertEquals(10.0, question.getReply().getLimitPrice());
        assertEquals(List.of(Question$Answer.YES_AND_IMPROVE), answers);
    }

    @Test
    void aBuyGoesLowerByTheAmountAndASellHigherByThePercentRoundedForTheSender() {
        // A buy moves down by 0.051 as an amount; a sell moves up by 1.05 percent.
        AcceptAndImproveIncomingTicketConfigData data = limit(TICKET, "0.051", AMOUNT, "1.05", PERCENTAGE);

        Order buy = data.apply(ticket('B', 10.0), null);
        Order sell = data.apply(ticket('S', 10.0), null);

        assertEquals(9.94, buy.getLimitPrice(), 1e-9); // 9.949 down to the tick
        assertEquals(10.11, sell.getLimitPrice(), 1e-9); // 10.105 up to the tick
    }

    @Test
    void theRoutedOrderIsTheBaseWhenThereIsOneAndAnEmptyOffsetKeepsTheBase() {
        // Buys are improved by 0.10 from the routed order's price; the empty sell offset means no
        // change.
        AcceptAndImproveIncomingTicketConfigData data = limit(ROUTED_ORDER, "0.10", AMOUNT, "", AMOUNT);
        Order routedFrom = ticket('B', 10.0);
        // The order built at 9.5 becomes the child of routedFrom, which gives routedFrom a routed
        // order to use as the base.
        ticket('B', 9.5).setParent(routedFrom);

        // The base is the routed child's 9.5, not the ticket's 10.0, so 9.5 − 0.10 = 9.4.
        assertEquals(9.4, data.apply(routedFrom, null).getLimitPrice(), 1e-9);
        assertEquals(9.9, data.apply(ticket('B', 10.0), null).getLimitPrice(), 1e-9); // no routed order
        assertEquals(12.0, data.apply(ticket('S', 12.0), null).getLimitPrice(), 1e-9);
    }

    @Test
    void anOffsetThatIsNoNumberOrABaseWithoutPriceKeepsThePrice() {
        // "1,5" does not parse as a number, so the price stays 10.0 while the type still changes
        // to LIMIT.
        Order bad = limit(TICKET, "1,5", AMOUNT, "", AMOUNT).apply(ticket('B', 10.0), null);
        assertEquals(10.0, bad.getLimitPrice());
        assertEquals(OrderType.LIMIT, bad.getOrderType());
        assertEquals(Language.get("Invalid_value2"), StringUtils.lastMessage()); // the warning shown

        // A sell at NaN has no base price, so the 0.5 offset is skipped and the price stays NaN.
        Order unpriced = limit(TICKET, "", AMOUNT, "0.5", AMOUNT).apply(ticket('S', Double.NaN), null);
        assertEquals(Double.NaN, unpriced.getLimitPrice());
    }
}

/*
 * Asks whether an accumulate/distribute order may fill outside regular trading hours, and writes
 * the answer into the order's attributes. buildConversation offers the choices. Each choice is
 * bound to a callback that sets the flag on the same Order and then calls deliver. isAvailable
 * decides whether the question is asked at all.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoParams;
import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.StateHandler;

import norrivio.attribs.OutsideRth;

import syvivio.OrderType;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

public class OutsideRthQuestion extends AccDistQuestion {

    public OutsideRthQuestion(QuestionContext quoteService, CommandInfo commandInfo) {
        super("outsideRth", quoteService, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation() {
        Order order = getOrder();
        OrderType orderType = AlgoTradeHelper.getOrderType((AlgoParams) order);

        ConversationBuilder builder = createConversation();
        builder.addText("Use Outside RTH?");
        // YES is offered only for order types other than MARKET, so a market order can only be
        // answered with NO or skipped.
        if (orderType != OrderType.MARKET) {
            builder.addChoice(Button.YES, (ba, handler) -> acceptOutsideRth(order, ba, handler));
        }
        builder.addChoice(Button.NO, (ba, handler) -> rejectOutsideRth(order, ba, handler));
        // Skip sets no attribute on the order itself; it passes true to deliverWith instead.
        builder.addChoice(Button.SKIP, this::answerYes);
        return CompletableFuture.completedFuture(builder);
    }

    private void rejectOutsideRth(Order order, BotActivity ba, StateHandler handler) {
        order.getOrderAttributes().setOutsideRth(false);
        deliver(ba, handler);
    }

    private void acceptOutsideRth(Order order, BotActivity ba, StateHandler handler) {
        order.getOrderAttributes().setOutsideRth(true);
        deliver(ba, handler);
    }

    @Override
    public boolean isAvailable() {
        Order o = getOrder();
        // The question is asked only when all four checks pass: the attribute applies to this
        // order, the order allows outside-RTH, this question's key is not flagged yet, and the
        // command left outside-RTH unset.
        if (!OutsideRth.INSTANCE.isApplicable(o))
            return false;
        if (!o.isOutsideRthAllowed())
            return false;
        if (checkFlag(getKey()))
            return false;
        if (getCommand().getOutsideRth() == null)
            return true;
        return false;
    }

    private void answerYes(BotActivity ba, StateHandler handler) {
        deliverWith(ba, true);
    }

}

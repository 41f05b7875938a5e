/*
 * Asks whether the order should wait for the current order to fill before the next size increase.
 * Enable and Disable write true or false into the order's algo attributes through AlgoTradeHelper,
 * then deliver the next step. Back goes through deliverWith without changing anything. The
 * question is offered only when the command has no allowed choice and the flag for this key is
 * clear.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.ReplyHandler;

import norrivio.algo.AlgoAttributeMap;

import java.util.concurrent.CompletableFuture;

public class WaitForFillQuestion extends AccDistQuestion
{
    public WaitForFillQuestion(
        QuestionContext context,
        CommandInfo commandInfo)
    {
        super("waitForFill", context, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation()
    {
        AlgoAttributeMap algoAttribs = getOrder().getAlgoAttributes();
        ConversationBuilder builder = createConversation();
        builder.add("Wait for current order to fill before next size increase");
        // Both lambdas capture the same attribute map, so whichever button is tapped last decides
        // the stored value.
        builder.add(Button.ENABLE, (activity, handler) -> setWaitForFill(algoAttribs, activity, handler));
        builder.add(Button.DISABLE, (activity, handler) -> clearWaitForFill(algoAttribs, activity, handler));
        builder.add(Button.BACK, this::goBack);
        CompletableFuture result = CompletableFuture.completedFuture(builder);
        return result;
    }

    @Override
    public boolean isAvailable()
    {
        int[] flags_9 = getFlags();
        WaitForFillQuestion question = this;
        if (flags_9 != null) {
            // With flags set, a command that already carries an allowed choice always skips the
            // question.
            if (question.getCommand().getAllowedChoice() != null)
                return false;
            question = this;
        }

        // Checked through the question reference, which with flags set is still this instance.
        boolean hiddenFlagSet = question.checkFlag(getKey());
        if (flags_9 != null) {
            if (hiddenFlagSet)
                return false;
            hiddenFlagSet = true;
        }
        return hiddenFlagSet;
    }

    private void goBack(BotActivity activity, ReplyHandler handler)
    {
        // Back passes true to deliverWith, the same way StartTimeQuestion goes back.
        deliverWith(activity, true);
    }

    private void clearWaitForFill(AlgoAttributeMap algoAttribs, BotActivity activity, ReplyHandler handler)
    {
        AlgoTradeHelper.setWaitForFill(algoAttribs, false);
        deliver(activity, handler);
    }

    private void setWaitForFill(AlgoAttributeMap algoAttribs, BotActivity activity, ReplyHandler handler)
    {
        AlgoTradeHelper.setWaitForFill(algoAttribs, true);
        deliver(activity, handler);
    }
}

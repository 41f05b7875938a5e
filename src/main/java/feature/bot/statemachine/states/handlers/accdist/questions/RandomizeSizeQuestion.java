/*
 * Asks whether the order's size should be randomized by +/- 55%, and writes the answer into the
 * order's algo attributes. YES and NO are bound to callbacks that set the value through
 * AlgoTradeHelper and then call deliver. The value goes on the AlgoAttributeMap taken from the
 * order when the conversation was built. isAvailable skips the question once the command or an
 * earlier answer has settled it.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.algotrader.AlgoTradeHelper;
import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotInput$ActionClass;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.states.handlers.StateHandler;

import norrivio.algo.AlgoAttributeMap;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import trader.common.tag.Tags;

public class RandomizeSizeQuestion extends AccDistQuestion {

    public RandomizeSizeQuestion(QuestionContext quoteService, CommandInfo commandInfo) {
        // The same key string is checked by commandInfo.mentions in buildConversation and read as
        // the flag in isAvailable.
        super("randomizeSize55", quoteService, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation() {
        Order order = getOrder();
        AlgoAttributeMap algo = order.getAlgoAttributes();

        ConversationBuilder builder = createConversation();
        builder.addText("Randomize size by +/- 55%");

        CommandInfo commandInfo = getCommand();
        Choice acceptChoice = Button.YES;
        Choice cancelChoice = Button.NO;

        // the answer given in the command becomes the primary choice
        if (commandInfo.mentions("randomizeSize55")) 
            if (commandInfo.getSettings().isRandomizeSize()) {
                acceptChoice = new Choice(Tags.CONFIRM_YES, null, BotInput$ActionClass.PRIMARY);
            } else {
                cancelChoice = new Choice(Tags.CONFIRM_NO, null, BotInput$ActionClass.PRIMARY);
            }

        builder.addChoice(acceptChoice, (ba, handler) -> acceptRandomizeSize(algo, ba, handler));
        builder.addChoice(cancelChoice, (ba, handler) -> rejectRandomizeSize(algo, ba, handler));

        builder.addChoice(Button.SKIP, this::answerYes);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isAvailable() {
        // Asked only when the command gives no randomize-size value and this key is not flagged
        // yet.
        return getCommand().getRandomizeSize() == null
                ? !checkFlag(getKey())
                : false;
    }

    /**
     * Skip sets nothing in the algo attributes and passes true to deliverWith.
     */
    private void answerYes(BotActivity ba, StateHandler handler) {
        deliverWith(ba, true);
    }

    private void rejectRandomizeSize(AlgoAttributeMap algo, BotActivity ba, StateHandler handler) {
        AlgoTradeHelper.setRandomizeSize(algo, false);
        deliver(ba, handler);
    }

    private void acceptRandomizeSize(AlgoAttributeMap algo, BotActivity ba, StateHandler handler) {
        AlgoTradeHelper.setRandomizeSize(algo, true);
        deliver(ba, handler);
    }

}

/*
 * Asks whether the order's time period should be randomized by +/- 20%, and writes the answer into
 * the order's algo attributes. YES and NO are bound to callbacks that set the value through
 * AlgoTradeHelper on the AlgoAttributeMap read when the conversation was built, then call deliver.
 * isAvailable skips the question once the command or an earlier answer has settled it. Its
 * validator is ValidatorRule.NO_CHECK.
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
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.StateHandler;

import norrivio.algo.AlgoAttributeMap;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

import trader.common.tag.Tags;

public class RandomizeTimeQuestion extends AccDistQuestion {

    public RandomizeTimeQuestion(QuestionContext quoteService, CommandInfo commandInfo) {
        // The same key string is checked by commandInfo.mentions in buildConversation and read as
        // the flag in isAvailable.
        super("randomizeTime20", quoteService, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation() {
        Order o = getOrder();
        AlgoAttributeMap algo = o.getAlgoAttributes();

        ConversationBuilder builder = createConversation();
        builder.addText("Randomize time period by +/- 20%");

        CommandInfo commandInfo = getCommand();
        Choice acceptChoice = Button.YES;
        Choice cancelChoice = Button.NO;

        // the answer given in the command becomes the primary choice
        if (commandInfo.mentions("randomizeTime20")) 
            if (commandInfo.getSettings().isRandomizeTime()) {
                acceptChoice = new Choice(Tags.CONFIRM_YES, null, BotInput$ActionClass.PRIMARY);
            } else {
                cancelChoice = new Choice(Tags.CONFIRM_NO, null, BotInput$ActionClass.PRIMARY);
            }

        builder.addChoice(acceptChoice, (ba, handler) -> acceptRandomizeTime(algo, ba, handler));
        builder.addChoice(cancelChoice, (ba, handler) -> rejectRandomizeTime(algo, ba, handler));
        builder.addChoice(Button.SKIP, this::answerYes);

        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public ValidatorRule defaultHandler() {
        // The yes/no answer needs no validation, so this question supplies NO_CHECK as its rule.
        return ValidatorRule.NO_CHECK;
    }

    @Override
    public boolean isAvailable() {
        // Asked only when the command gives no randomize-time value and this key is not flagged
        // yet.
        return getCommand().getRandomizeTime() == null
                ? !checkFlag(getKey())
                : false;
    }

    /**
     * Skip sets nothing in the algo attributes and passes true to deliverWith.
     */
    private void answerYes(BotActivity ba, StateHandler handler) {
        deliverWith(ba, true);
    }

    private void rejectRandomizeTime(AlgoAttributeMap algo, BotActivity ba, StateHandler handler) {
        AlgoTradeHelper.setRandomizeTime(algo, false);
        deliver(ba, handler);
    }

    private void acceptRandomizeTime(AlgoAttributeMap algo, BotActivity ba, StateHandler handler) {
        AlgoTradeHelper.setRandomizeTime(algo, true);
        deliver(ba, handler);
    }

}

/*
 * Asks whether to accumulate (buy) or distribute (sell) the order's contract, naming its symbol in
 * the prompt. Each choice writes the side code onto the order, calls the onSideChosen hook and
 * then calls deliver. isAvailable decides whether the question is shown, using
 * InvalidCharacterCheck as its validator.
 */
package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;

import java.util.concurrent.CompletableFuture;

import jfix.FixCharUtil;

import twslaunch.jutils.CollectionUtils;

public class SideQuestion extends AccDistQuestion {

    public SideQuestion(QuestionContext quoteService, CommandInfo commandInfo) {
        super("side", quoteService, commandInfo);
    }

    @Override
    public CompletableFuture<Message2> buildConversation() {
        ConversationBuilder messageBuilder = createConversation();

        messageBuilder.addHeader(new OrderHeaderOption(this, getOrder()));

        String target = getOrder().getContract().getSymbol();
        messageBuilder.addText(CollectionUtils.format("Do you wish to Accumulate (Buy) or Distribute (Sell) <b>%s</b>", new String[]{target}));

        // FIX side codes: '1' buy, '2' sell
        messageBuilder.addChoice(new Choice("Accumulate", new ChoiceValue("Accumulate")), (ba, handler) -> {
            getOrder().setSide('1');
            onSideChosen(FixCharUtil.BUY);
            deliver(ba, handler);
        });
        messageBuilder.addChoice(new Choice("Distribute", new ChoiceValue("Distribute")), (ba, handler) -> {
            getOrder().setSide('2');
            onSideChosen(FixCharUtil.SELL);
            deliver(ba, handler);
        });

        return CompletableFuture.completedFuture(messageBuilder);
    }

    @Override
    public ValidatorRule defaultHandler() {
        return new InvalidCharacterCheck(this);
    }

    /**
     * Empty hook, called after the side is set and before deliver, so a subclass can react to the
     * chosen side.
     */
    protected void onSideChosen(FixCharUtil side) {

    }

    @Override
    public boolean isAvailable() {
        SideQuestion lQuestion = this;
        // A validation error on the order forces the question even if the command gave a side or
        // the flag is set. Otherwise it is asked only when the command has no side and the key is
        // not flagged.
        if (lQuestion.defaultHandler().validate(getOrder(), null) != null) {
            return true;
        }
        if (getCommand().getSide() != null)
            return false;

        if (checkFlag(getKey()))
            return false;
        return true;
    }

}

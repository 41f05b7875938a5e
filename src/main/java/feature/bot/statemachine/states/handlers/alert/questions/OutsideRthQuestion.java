/*
 * Asks whether a ticker-based alert draft should also trigger outside regular trading hours, and
 * stores the yes/no answer on the shared draft before proceeding. The question comes up only once,
 * because isApplicable requires getOutsideRth to still be null, so either answer drops it from the
 * flow. The context must also allow outside-RTH, and the contract must not be restricted.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

public class OutsideRthQuestion extends QuoteAlertQuestion {

    public OutsideRthQuestion(QuoteQuestionContext quoteQuestionContext) {
        super("outsideRth", quoteQuestionContext);
    }

    @Override
    public CompletableFuture<Message2> buildMessage() {
        final MessageBuilder msgBuilder = createBuilder();
        msgBuilder.setText("Use Outside RTH?");
        msgBuilder.addOption(Button.YES, this::onYes);
        msgBuilder.addOption(Button.NO, this::onNo);
        msgBuilder.addOption(Button.CANCEL, this::onCancel);
        msgBuilder.addOption(Button.BACK, this::onBack);
        return CompletableFuture.completedFuture(msgBuilder);
    }

    @Override
    public boolean isApplicable() {
        AlertDraft draft = getDraft();
        // The null check on getType guards the isTickerRequired call that follows it.
        return AlertDraft.isDraft(draft)
                && draft.getType() != null
                && draft.getType().isTickerRequired()
                && draft.getOutsideRth() == null
                && !Contract2.isRestricted(getContext())
                && getContext().allowsOutsideRth();
    }

    private void onYes(BotActivity activity, ReplyHandler replyHandler) {
        // Storing a non-null answer here makes isApplicable return false on later checks.
        getDraft().setOutsideRth(true);
        proceed(activity, replyHandler);
    }

    private void onNo(BotActivity activity, ReplyHandler replyHandler) {
        getDraft().setOutsideRth(false);
        proceed(activity, replyHandler);
    }

    private void onCancel(BotActivity activity, ReplyHandler replyHandler) {
        cancel(activity);
    }

    private void onBack(BotActivity activity, ReplyHandler replyHandler) {
        back(activity);
    }
}

/*
 * Lets the user switch a price alert draft to another sub-type of PRICE, or keep its current type.
 * The options are a Keep current button, then one choice per BotAlertType whose parent is PRICE
 * other than the draft's current type, then Cancel and Back. Selecting a type calls the inherited
 * select before proceeding; keeping the type proceeds without touching the draft.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

public class AlertTypeQuestion extends QuoteAlertQuestion {

    public AlertTypeQuestion(QuoteQuestionContext quoteQuestionContext) {
        super("alertType", quoteQuestionContext);
    }

    @Override
    public CompletableFuture<Message2> buildMessage() {
        final MessageBuilder msgBuilder = createBuilder();
        msgBuilder.setText("If you would like to change the trigger method, type or click the actions below.");
        msgBuilder.addOption(Button.KEEP_CURRENT, this::onKeepType);
        // values() returns the enum in declaration order, so the type options appear in that
        // order.
        for (BotAlertCondition.BotAlertType type : BotAlertCondition.BotAlertType.values()) {
            // offer the other price sub-types only
            if (type.hasParent() && type.parent() == BotAlertCondition.BotAlertType.PRICE && type != getDraft().getType()) {
                final Choice cc = new Choice(
                        type.displayName(),
                        new ChoiceValue(type.displayName())
                );
                // The loop variable is effectively final and captured per iteration, so each
                // option selects its own type.
                msgBuilder.addOption(cc, (gm, action) -> onTypeSelected(type, gm, action));
            }
        }
        msgBuilder.addOption(Button.CANCEL, this::onCancel);
        msgBuilder.addOption(Button.BACK, this::onBack);
        return CompletableFuture.completedFuture(msgBuilder);
    }

    @Override
    public boolean isApplicable() {
        final AlertDraft draft = getDraft();
        // Requires a type whose parent is PRICE. The question stops applying once the draft has a
        // default threshold. Unlike AlertPriceQuestion, a draft of type PRICE matches here only if
        // PRICE.parent() is PRICE.
        return AlertDraft.isDraft(draft)
                && !Contract2.isRestricted(getContext())
                && draft.getType() != null
                && draft.getType().parent() == BotAlertCondition.BotAlertType.PRICE
                && !draft.hasDefaultThreshold();
    }

    private void onBack(BotActivity activity, ReplyHandler replyHandler) {
        back(activity);
    }

    private void onCancel(BotActivity activity, ReplyHandler replyHandler) {
        cancel(activity);
    }

    private void onTypeSelected(BotAlertCondition.BotAlertType type, BotActivity activity, ReplyHandler handler) {
        // The type is changed through the inherited select rather than by setting it on the draft
        // directly.
        select(type);
        proceed(activity, handler);
    }

    private void onKeepType(BotActivity activity, ReplyHandler handler) {
        proceed(activity, handler);
    }
}

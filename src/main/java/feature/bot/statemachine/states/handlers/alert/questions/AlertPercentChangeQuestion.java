/*
 * Offers two preset percent-change thresholds for a percent-change alert draft: at or above the
 * upper bound, or at or below the lower bound. Picking a preset writes both the operator and the
 * threshold value into the shared draft and then calls proceed. Cancel and Back hand off to the
 * inherited cancel and back. The message needs no data, so the returned future is already
 * complete.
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

import jutils.StringUtils;

public class AlertPercentChangeQuestion extends QuoteAlertQuestion {

    /**
     * The bound is used in two places: it is formatted into the option label and it is stored as
     * the threshold. Because one constant feeds both, the stored value always matches what the
     * user was shown.
     */
    private static double UPPER_BOUND = 2.0;
    private static double LOWER_BOUND = -2.0;

    public AlertPercentChangeQuestion(QuoteQuestionContext quoteQuestionContext) {
        super("alertThreshold", quoteQuestionContext);
    }

    @Override
    public CompletableFuture<Message2> buildMessage() {
        final MessageBuilder msgBuilder = createBuilder();
        msgBuilder.setText("Please enter a change percent (%).");

        // The label is the operator's display text, a space and the formatted bound. The same
        // string also serves as the choice's value.
        final String moreLabel = StringUtils.toDisplayText(BotAlertCondition.BotOperator.MORE_EQUAL.displayName()) + ' ' + StringUtils.formatNumber(UPPER_BOUND);
        Choice moreChoice = new Choice(
                moreLabel,
                new ChoiceValue(moreLabel)
        );
        msgBuilder.addOption(moreChoice, this::onMoreEqual);

        final String lessLabel = StringUtils.toDisplayText(BotAlertCondition.BotOperator.LESS_EQUAL.displayName()) + ' ' + StringUtils.formatNumber(LOWER_BOUND);
        Choice lessChoice = new Choice(
                lessLabel,
                new ChoiceValue(lessLabel)
        );
        msgBuilder.addOption(lessChoice, this::onLessEqual);
        msgBuilder.addOption(Button.CANCEL, this::onCancel);
        msgBuilder.addOption(Button.BACK, this::onBack);
        return CompletableFuture.completedFuture(msgBuilder);
    }

    @Override
    public boolean isApplicable() {
        final AlertDraft draft = getDraft();
        // Applies only to an unrestricted contract whose draft is a percent-change alert. The
        // draft's threshold value must also be one that StringUtils.isValid rejects. Each preset
        // handler below writes that value.
        return AlertDraft.isDraft(draft)
                && !Contract2.isRestricted(getContext())
                && draft.getType() == BotAlertCondition.BotAlertType.PERC_CHANGE
                && !StringUtils.isValid(draft.getThreshold().getValue());
    }

    private void onMoreEqual(BotActivity activity, ReplyHandler replyHandler) {
        // Operator and value are written by the same handler, so the stored pair always matches
        // the option the user picked.
        getDraft().setOperator(BotAlertCondition.BotOperator.MORE_EQUAL);
        getDraft().getThreshold().setValue(UPPER_BOUND);
        proceed(activity, replyHandler);
    }

    private void onLessEqual(BotActivity activity, ReplyHandler replyHandler) {
        getDraft().setOperator(BotAlertCondition.BotOperator.LESS_EQUAL);
        // Mirrors onMoreEqual with the lower operator and the negative bound.
        getDraft().getThreshold().setValue(LOWER_BOUND);
        proceed(activity, replyHandler);
    }

    private void onCancel(BotActivity activity, ReplyHandler replyHandler) {
        cancel(activity);
    }

    private void onBack(BotActivity activity, ReplyHandler replyHandler) {
        back(activity);
    }
}

/*
 * Asks for a daily PnL threshold when a PnL draft has no valid threshold. It reads the account's
 * current daily PnL and, if that is valid, offers a LESS_EQUAL lower bound and a MORE_EQUAL upper
 * bound, each 2% of the PnL away from it. Picking one replaces the draft's threshold and operator
 * before the reply handler continues. Retry and next buttons are always added when the cache is
 * null.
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
import feature.bot.statemachine.states.handlers.alert.AlertThreshold;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;
import feature.formatter.FormatConfig;

import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;

import jutils.StringUtils;

public class PnlThresholdQuestion extends AlertQuestion {

    public PnlThresholdQuestion(QuestionContext context) {
        super("alertThreshold", context);
    }

    private static final double MARGIN_FRACTION = 0.02;

    @Override
    public CompletableFuture<Message2> createMessage() {
        int[] cache = AlertQuestion.getCache();
        MessageBuilder conversation = buildConversation();
        conversation.setPrompt("Please enter a daily PnL.");
        // Read from the global client context each time the message is built, so the bounds follow
        // the latest PnL.
        double dailyPnl = ClientContext.instance().account().dailyPnl();
        // With the cache set, the message carries only the prompt and introduction: no choices and
        // no buttons.
        if (cache == null) {
            if (StringUtils.isValid(dailyPnl)) {
                // The band uses the absolute PnL, so it is never negative, and after truncation
                // the lower bound is never above the upper one.
                double threshold = Math.abs(dailyPnl) * 0.02;
                // The cast truncates toward zero. For a PnL of 1234.5 the threshold is 24.69, so
                // lower is 1209 and upper is 1259. For a PnL of -1000, lower is -1020 and upper is
                // -980.
                double lowerBound = (int) (dailyPnl - threshold);
                String lb = BotOperator.LESS_EQUAL.displayName() + ' ' + FormatConfig.NUMBER_FORMAT.format(lowerBound);
                // The label is shown unescaped, while the choice value is HTML-escaped.
                conversation.addChoice(new Choice(lb, new ChoiceValue(StringUtils.escapeHtml(lb))),
                        (state, reply) -> applyLowerBound(lowerBound, state, reply));

                double upperBound = (int) (dailyPnl + threshold);
                String ub = BotOperator.MORE_EQUAL.displayName() + ' ' + FormatConfig.NUMBER_FORMAT.format(upperBound);
                conversation.addChoice(new Choice(ub, new ChoiceValue(StringUtils.escapeHtml(ub))),
                        (state, reply) -> applyUpperBound(upperBound, state, reply));
            }

            conversation.addButton(Button.RETRY, (state, reply) -> onRetry(state, reply));
            conversation.addButton(Button.NEXT, (state, reply) -> onNext(state, reply));
        }
        return CompletableFuture.completedFuture(conversation);
    }

    @Override
    public boolean isApplicable() {
        int[] cache = AlertQuestion.getCache();
        AlertDraft draft = this.getCondition();
        boolean notDefault = AlertDraft.isNotDefault(draft);
        if (cache != null) {
            return notDefault;
        }
        return notDefault && draft.getType() == BotAlertType.PNL
                && !StringUtils.isValid(draft.getThreshold().getNumber());
    }

    private void onNext(BotActivity botState, ReplyHandler reply) {
        this.moveNext(botState);
    }

    private void onRetry(BotActivity botState, ReplyHandler reply) {
        this.retry(botState);
    }

    private void applyUpperBound(double bound, BotActivity botState, ReplyHandler reply) {
        // A new threshold replaces the old one, so any number type on the previous threshold is
        // dropped.
        AlertThreshold threshold = new AlertThreshold();
        threshold.setNumber(bound);
        this.getCondition().setThreshold(threshold);
        this.getCondition().setOperator(BotOperator.MORE_EQUAL);
        this.replyVia(botState, reply);
    }

    /**
     * Mirrors applyUpperBound, but with LESS_EQUAL for the bound below the current PnL.
     */
    private void applyLowerBound(double bound, BotActivity botState, ReplyHandler reply) {
        AlertThreshold threshold = new AlertThreshold();
        threshold.setNumber(bound);
        this.getCondition().setThreshold(threshold);
        this.getCondition().setOperator(BotOperator.LESS_EQUAL);
        this.replyVia(botState, reply);
    }
}

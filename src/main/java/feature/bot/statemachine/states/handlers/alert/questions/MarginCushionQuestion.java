/*
 * Asks for a margin cushion percentage when a margin cushion draft has no valid threshold yet. It
 * offers fixed choices of 5, 10 and 15 percent with the LESS_EQUAL operator, plus retry and next
 * buttons. Choosing one writes the operator and number into the draft and then continues through
 * the reply handler.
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
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;

public class MarginCushionQuestion extends AlertQuestion {

    /**
     * Choices appear in this order, each labelled with LESS_EQUAL's display name followed by the
     * formatted percent.
     */
    private static final List<Integer> CUSHION_OPTIONS = Arrays.asList(5, 10, 15);

    public MarginCushionQuestion(QuestionContext context) {
        super("alertThreshold", context);
    }

    @Override
    public CompletableFuture<Message2> createMessage() {
        int[] cache = AlertQuestion.getCache();
        MessageBuilder conversation = buildConversation();
        conversation.setPrompt("Please enter a margin cushion (%).");
        Iterator<Integer> iterator = CUSHION_OPTIONS.iterator();

        while (iterator.hasNext()) {
            int cushion = iterator.next();
            // Only the operator name is HTML-escaped; the same string serves as both the label and
            // the choice value.
            String str = StringUtils.escapeHtml(BotOperator.LESS_EQUAL.displayName()) + ' '
                    + StringUtils.formatPercent(cushion);
            // cushion is a fresh local in each pass, so each choice's lambda keeps its own value.
            conversation.addChoice(new Choice(str, new ChoiceValue(str)),
                    (state, reply) -> applyCushion(cushion, state, reply));
            // With the cache set, the method returns after the first option, so only the 5 percent
            // choice appears and no buttons are added.
            if (cache != null) {
                return CompletableFuture.completedFuture(conversation);
            }
        }

        conversation.addButton(Button.RETRY, (state, reply) -> onRetry(state, reply));
        conversation.addButton(Button.NEXT, (state, reply) -> onNext(state, reply));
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
        // The number check lets a draft that already has a valid threshold skip this question.
        return notDefault && draft.getType() == BotAlertType.MARGIN_CUSHION
                && !StringUtils.isValid(draft.getThreshold().getNumber());
    }

    private void onNext(BotActivity botState, ReplyHandler reply) {
        this.moveNext(botState);
    }

    private void onRetry(BotActivity botState, ReplyHandler reply) {
        this.retry(botState);
    }

    private void applyCushion(int cushion, BotActivity botState, ReplyHandler reply) {
        this.getCondition().setOperator(BotOperator.LESS_EQUAL);
        // Writes the whole-number percent, for example 10 as 10.0, into the existing threshold
        // object, so its number type is kept.
        this.getCondition().getThreshold().setNumber((double) cushion);
        this.replyVia(botState, reply);
    }
}

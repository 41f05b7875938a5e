/*
 * Offers to change the operator of a price alert whose threshold is already valid. It lists every
 * operator except the current one, each labelled with the formatted threshold, next to keep, retry
 * and next buttons. Picking an operator stores it in the draft; keep leaves the draft as it is.
 * Both then continue through the reply handler.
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

import java.util.concurrent.CompletableFuture;

import jutils.StringUtils;

public class OperatorQuestion extends AlertQuestion {

    public OperatorQuestion(QuestionContext context) {
        super("alertThreshold", context);
    }

    @Override
    public CompletableFuture<Message2> createMessage() {
        MessageBuilder conversation = buildConversation();
        conversation.setPrompt("If you would like to change the operator, type or click the actions below.");
        int[] cache = AlertQuestion.getCache();
        // Keep is added before the loop, so it comes ahead of the operator choices.
        conversation.addButton(Button.KEEP, (state, reply) -> onKeep(state, reply));
        BotOperator[] operators = BotOperator.values();
        int length = operators.length;

        for (int i = 0; i < length; ++i) {
            BotOperator op = operators[i];
            // The label pairs the escaped operator name with describeThreshold, so a price
            // threshold appears in the contract's price format.
            String opStr = StringUtils.escapeHtml(op.displayName()) + ' '
                    + this.describeThreshold(this.getCondition().getThreshold());
            // With the cache set, the method returns in the first pass, so only the keep button is
            // shown: no choices and no retry or next buttons.
            if (cache != null) {
                return CompletableFuture.completedFuture(conversation);
            }

            // The current operator is skipped, so with N operators N-1 choices appear.
            if (op != this.getCondition().getOperator()) {
                // op is a new local in each pass, so each lambda applies its own operator.
                conversation.addChoice(new Choice(opStr, new ChoiceValue(opStr)),
                        (state, reply) -> applyOperator(op, state, reply));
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
        // The draft's type is compared through parent() against PRICE; a null type returns false
        // before parent() is reached.
        return notDefault && draft.getType() != null && draft.getType().parent() == BotAlertType.PRICE
                && StringUtils.isValid(draft.getThreshold().getNumber());
    }

    private void onNext(BotActivity botState, ReplyHandler reply) {
        this.moveNext(botState);
    }

    private void onRetry(BotActivity botState, ReplyHandler reply) {
        this.retry(botState);
    }

    private void applyOperator(BotOperator op, BotActivity botState, ReplyHandler reply) {
        this.getCondition().setOperator(op);
        this.replyVia(botState, reply);
    }

    private void onKeep(BotActivity botState, ReplyHandler reply) {
        this.replyVia(botState, reply);
    }
}

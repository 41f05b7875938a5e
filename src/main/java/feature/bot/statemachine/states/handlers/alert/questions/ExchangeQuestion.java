/*
 * Asks for the exchange of a trade alert as one step of the alert conversation. prepare builds the
 * prompt at once and returns it in an already completed future. Accept hands the reply to
 * replyVia, retry calls retry, and skip calls moveNext without changing the draft. isNeeded
 * decides whether the step is shown at all, reading the shared condition from the inherited
 * context.
 */
package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Button;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;

import java.util.concurrent.CompletableFuture;

public class ExchangeQuestion extends AlertQuestion {
    public ExchangeQuestion(QuestionContext context) {
        super("alertExchange", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        builder.setText("Please enter an exchange.");
        builder.addButton(Button.ACCEPT, this::onExchangeEntered);
        builder.addButton(Button.RETRY, this::onTradeEntered);
        builder.addButton(Button.SKIP, this::onBack);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isNeeded() {
        // Shown only for a non-default TRADE draft whose exchange is still unset, meaning null or
        // the literal "ANY". Any other exchange value means it was already given, so the step is
        // skipped.
        return AlertDraft.isNotDefault(this.getCondition())
            && getCondition().getType() == BotAlertType.TRADE
            && (getCondition().getExchange() == null || Boolean.TRUE.equals("ANY".equals(getCondition().getExchange())));
    }

    private void onBack(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }

    private void onTradeEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.retry(activity);
    }

    private void onExchangeEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.replyVia(activity, actionHandler);
    }
}

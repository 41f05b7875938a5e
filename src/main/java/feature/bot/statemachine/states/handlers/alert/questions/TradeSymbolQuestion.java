/*
 * Asks for the underlying symbol of a trade alert. prepare returns a completed future with accept,
 * retry and skip buttons, wired to replyVia, retry and moveNext. The step uses the same
 * "alertTicker" key as SymbolQuestion.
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

import jclient.Contract2;

public class TradeSymbolQuestion extends AlertQuestion {
    public TradeSymbolQuestion(QuestionContext context) {
        super("alertTicker", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        builder.setText("Please enter a symbol.");
        builder.addButton(Button.ACCEPT, this::onSymbolEntered);
        builder.addButton(Button.RETRY, this::onTradeEntered);
        builder.addButton(Button.SKIP, this::onBack);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isNeeded() {
        // Beyond a non-default TRADE draft, two more things must hold: no client contract yet, and
        // an underlying that is null or the literal "ANY". A known contract alone is enough to
        // skip the step, even when the underlying is unset.
        return AlertDraft.isNotDefault(this.getCondition())
            && getCondition().getType() == BotAlertType.TRADE
            && Contract2.isEmpty(getClient())
            && (getCondition().getUnderlying() == null || Boolean.TRUE.equals("ANY".equals(getCondition().getUnderlying())));
    }

    private void onBack(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }

    private void onTradeEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.retry(activity);
    }

    private void onSymbolEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.replyVia(activity, actionHandler);
    }
}

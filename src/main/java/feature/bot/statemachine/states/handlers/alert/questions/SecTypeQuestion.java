/*
 * Asks for the security type of a trade alert within the alert conversation. prepare builds the
 * prompt synchronously and wraps it in a completed future. Its accept, retry and skip buttons
 * route to replyVia, retry and moveNext, so skip leaves the draft unchanged.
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

public class SecTypeQuestion extends AlertQuestion {
    public SecTypeQuestion(QuestionContext context) {
        super("alertSecType", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        builder.setText("Please enter a security type.");
        builder.addButton(Button.ACCEPT, this::onSecTypeEntered);
        builder.addButton(Button.RETRY, this::onTradeEntered);
        builder.addButton(Button.SKIP, this::onBack);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isNeeded() {
        // Requires a non-default TRADE draft and an unset security type: either an empty list or a
        // list whose first entry is "ANY". Only index 0 is checked, so a list starting with "ANY"
        // triggers the question whatever follows. get(0) runs only after isEmpty returned false.
        return AlertDraft.isNotDefault(this.getCondition())
            && getCondition().getType() == BotAlertType.TRADE
            && (getCondition().getSecTypes().isEmpty() || Boolean.TRUE.equals("ANY".equals(getCondition().getSecTypes().get(0))));
    }

    private void onBack(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }

    private void onTradeEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.retry(activity);
    }

    private void onSecTypeEntered(BotActivity activity, ReplyHandler actionHandler) {
        this.replyVia(activity, actionHandler);
    }
}

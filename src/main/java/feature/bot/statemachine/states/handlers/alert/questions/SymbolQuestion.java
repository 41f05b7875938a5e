/*
 * Asks for the ticker of any alert type that needs one. The prompt text comes from the overridden
 * getIntroduction, not from setText. prepare adds only a skip button, which moves on. The step
 * uses the key "alertTicker", the same key as TradeSymbolQuestion.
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

public class SymbolQuestion extends AlertQuestion {
    @Override
    protected String getIntroduction() {
        return "Please enter a symbol.";
    }

    public SymbolQuestion(QuestionContext context) {
        super("alertTicker", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        builder.addButton(Button.SKIP, this::onInput);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isNeeded() {
        Contract2 client = getClient();
        // Needed when the draft is non-default, its type is set and requires a ticker, and the
        // client contract is still empty. The null check keeps isTickerRequired from being called
        // on a missing type.
        return AlertDraft.isNotDefault(this.getCondition())
            && getCondition().getType() != null
            && getCondition().getType().isTickerRequired()
            && Contract2.isEmpty(client);
    }

    private void onInput(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }
}

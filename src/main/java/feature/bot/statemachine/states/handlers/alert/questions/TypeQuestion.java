/*
 * Lets the user pick the alert type that the later questions check. prepare lists one choice per
 * eligible BotAlertType, adds a skip button and returns a completed future. Choosing a type
 * applies that type's defaults to the draft through applyDefaultType and then continues through
 * replyVia.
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

import java.util.concurrent.CompletableFuture;

public class TypeQuestion extends AlertQuestion {
    @Override
    protected String getIntroduction() {
        return "Ok. What type of alert would you like to set?";
    }

    public TypeQuestion(QuestionContext context) {
        super("alertType", context);
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        MessageBuilder builder = buildConversation();
        for (BotAlertType t : BotAlertType.values()) {
            // A type is offered when it is supported and has no parent. If the draft requires a
            // ticker, only types that also require one pass; otherwise the ticker rule does not
            // filter. The clause reduces to !required || t.isTickerRequired().
            if (
                t.isSupported()
                    && !t.hasParent()
                    && (
                            !getCondition().isTickerRequired()
                                    || (
                                        getCondition().isTickerRequired()
                                            && t.isTickerRequired()
                                        )
                                )
            ) {
                // Each lambda captures its own loop value t, so every choice applies the type it
                // was built for.
                builder.addChoice(
                    new Choice(t.displayName(), new ChoiceValue(t.displayName())),
                    (activity, actionHandler) -> this.onTypeChosen(t, activity, actionHandler)
                );
            }
        }
        builder.addButton(Button.SKIP, this::onBack);
        return CompletableFuture.completedFuture(builder);
    }

    @Override
    public boolean isNeeded() {
        // Shown when the draft is still default or has no type yet. This is the reverse of the
        // gate in the other questions here, which all need a non-default draft.
        return !AlertDraft.isNotDefault(this.getCondition()) || this.getCondition().getType() == null;
    }

    private void onBack(BotActivity activity, ReplyHandler actionHandler) {
        this.moveNext(activity);
    }

    private void onTypeChosen(BotAlertType type, BotActivity activity, ReplyHandler actionHandler) {
        // The defaults are applied first, so the draft already carries the chosen type when the
        // reply is handed on.
        this.applyDefaultType(type);
        this.replyVia(activity, actionHandler);
    }
}

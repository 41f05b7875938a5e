package feature.bot.statemachine.states.handlers.alert.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.MessageBuilder;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertDraft;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

/**
 * Base for an alert question that may offer values read from quotes. The draft and contract are
 * read through the loader on each call, so they reflect the conversation's current state.
 */
public abstract class QuoteAlertQuestion implements ConversationStep {

    private final String name;

    private final QuoteQuestionContext provider;

    protected QuoteAlertQuestion(String name, QuoteQuestionContext provider) {
        this.name = name;
        this.provider = provider;
    }

    /** Builds the message the question asks with; it completes once the quotes it shows are in. */
    public abstract CompletableFuture<Message2> buildMessage();

    /** Whether the question still has to be asked for the current draft. */
    public abstract boolean isApplicable();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        return buildMessage();
    }

    @Override
    public boolean isNeeded() {
        return isApplicable();
    }

    /** A message for this question; a typed answer goes to the flow's answer for it. */
    protected MessageBuilder createBuilder() {
        MessageBuilder builder = new MessageBuilder(provider.getFlow(), name);
        builder.addCommandHandler(new AnswerCommandHandler(provider.getFlow()));
        return builder;
    }

    protected QuoteQuestionContext getProvider() {
        return provider;
    }

    protected AlertDraft getDraft() {
        return provider.getFlow().getDraft();
    }

    /** The contract the alert is for; may be empty. */
    protected Contract2 getContext() {
        return provider.getContract();
    }

    /** Sets the draft's alert type. */
    protected void select(BotAlertType type) {
        getDraft().setType(type);
        getDraft().setModified(true);
    }

    /** Moves on to the next question that still needs asking. */
    protected void proceed(BotActivity activity) {
        provider.moveNext(activity);
    }

    /** Moves on after a reply; the reply is handled first. */
    protected void proceed(BotActivity activity, ReplyHandler handler) {
        if (handler != null) {
            handler.handle(activity);
        }
        provider.moveNext(activity);
    }

    /** Goes back to the question before this one, or asks this one again when it is the first. */
    protected void back(BotActivity activity) {
        if (!activity.back()) {
            provider.retry(activity);
        }
    }

    /** Ends the conversation without setting the alert. */
    protected void cancel(BotActivity activity) {
        getDraft().reset();
        activity.finish();
    }
}

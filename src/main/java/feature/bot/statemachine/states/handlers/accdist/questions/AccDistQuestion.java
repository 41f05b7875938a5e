package feature.bot.statemachine.states.handlers.accdist.questions;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.commands.CommandInfo;
import feature.bot.statemachine.conversation.ConversationBuilder;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.statemachine.conversation.ValidatorRule;
import feature.bot.statemachine.states.handlers.StateHandler;

import java.util.concurrent.CompletableFuture;

import jclient.Order;

/**
 * Base for one question of the accumulate/distribute dialog. The order and the step flags are
 * read through the context on each call; the command holds what the user already said.
 */
public abstract class AccDistQuestion implements ConversationStep {

    private final String key;
    private final String name;
    private final QuestionContext context;
    private final CommandInfo command;

    /**
     * Shared by every question; most questions branch on whether it is null. No initializer here,
     * so the static block below sets it.
     */
    private static int[] flags;

    static {
        if (getFlags() == null) {
            setFlags(new int[1]);
        }
    }

    protected AccDistQuestion(String key, QuestionContext context, CommandInfo command) {
        this(key, key, context, command);
    }

    /** A question whose step has a name of its own besides the key of its flag. */
    protected AccDistQuestion(String key, String name, QuestionContext context, CommandInfo command) {
        this.key = key;
        this.name = name;
        this.context = context;
        this.command = command;
    }

    /** The message of the question; it completes once the data it offers is loaded. */
    public abstract CompletableFuture<Message2> buildConversation();

    /** Whether the question still has to be asked. */
    public abstract boolean isAvailable();

    @Override
    public String getName() {
        return name;
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        return buildConversation();
    }

    /** Whether the question is kept out of the conversation; no question is by default. */
    public boolean isHidden() {
        return false;
    }

    @Override
    public boolean isActive() {
        return !isHidden();
    }

    @Override
    public boolean isNeeded() {
        return isAvailable();
    }

    /** The key of the question, also the key of its step flag. */
    public String getKey() {
        return key;
    }

    protected Order getOrder() {
        return context.getOrder();
    }

    /** What the user's command already said about the order. */
    protected CommandInfo getCommand() {
        return command;
    }

    protected QuestionContext getContext() {
        return context;
    }

    /** The rule the question's answer must pass; answers are not checked by default. */
    public ValidatorRule defaultHandler() {
        return ValidatorRule.NO_CHECK;
    }

    /** Whether the step of the key is settled. */
    protected boolean checkFlag(String flagKey) {
        return context.isFlagSet(flagKey);
    }

    /** A conversation named by the question's key, whose answers are checked by its rule. */
    protected ConversationBuilder createConversation() {
        ConversationBuilder builder = new ConversationBuilder(getOrder(), key, key);
        builder.setValidator(defaultHandler());
        return builder;
    }

    /**
     * Hands the answer on: to the handler when there is one, else straight to the next question.
     */
    protected void deliver(BotActivity activity, StateHandler handler) {
        if (handler != null) {
            handler.handle(activity);
        } else {
            context.next(activity);
        }
    }

    /** Sets the step flag of the question and moves on to the next question. */
    protected void deliverWith(BotActivity activity, boolean settled) {
        context.setFlag(key, settled);
        context.next(activity);
    }

    /** Leaves the order as it was and goes back to the previous question. */
    protected void deliverDefault(BotActivity activity) {
        context.back(activity);
    }

    public static void setFlags(int[] value) {
        flags = value;
    }

    public static int[] getFlags() {
        return flags;
    }
}

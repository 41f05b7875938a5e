package feature.bot.statemachine;

import feature.bot.ui.BotViewInput;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * A reply an activity shows as a step of its own; what is to happen once it is shown is told the
 * activity's context, once.
 */
public class ReplyAction {
    private final BotViewInput reply;
    private final List<Consumer<BotContext>> onComplete = new ArrayList<>();
    private boolean completed;
    private BotContext completedContext;
    private feature.bot.statemachine.commands.BaseCommand command;
    private final List<BotViewInput> views = new ArrayList<>();
    private boolean isFinal;

    public ReplyAction(BotViewInput reply) {
        this.reply = reply;
    }

    /** A reply showing the language service's response. */
    public ReplyAction(feature.bot.nlp.NlpResponse response) {
        this(new BotResponder.ResponseReply(response));
    }

    /** An action whose views are added to it. */
    public ReplyAction() {
        this((BotViewInput) null);
    }

    /** Adds a view shown after the reply, in the order added. */
    public void addView(BotViewInput view) {
        views.add(view);
    }

    /** The views shown after the reply, in order. */
    public List<BotViewInput> getViews() {
        return java.util.Collections.unmodifiableList(views);
    }

    /** Makes the action end the activity once it is performed. */
    public ReplyAction setFinal(boolean isFinal) {
        this.isFinal = isFinal;
        return this;
    }

    public boolean isFinal() {
        return isFinal;
    }

    /** An action that runs the command, whose own answer is the reply. */
    public ReplyAction(feature.bot.statemachine.commands.BaseCommand command) {
        this((BotViewInput) null);
        this.command = command;
    }

    /** The command the action runs; null for an action that only shows its reply. */
    public feature.bot.statemachine.commands.BaseCommand getCommand() {
        return command;
    }

    /** The reply shown; null for an action that runs a command. */
    public BotViewInput getReply() {
        return reply;
    }

    /** Runs the action once the reply is shown; at once when it is shown already. */
    public void onComplete(Consumer<BotContext> action) {
        if (completed) {
            action.accept(completedContext);
            return;
        }
        onComplete.add(action);
    }

    public boolean isCompleted() {
        return completed;
    }

    /** Marks the reply shown and runs what waits for it; later calls do nothing. */
    void complete(BotContext context) {
        if (completed) {
            return;
        }
        completed = true;
        completedContext = context;
        for (Consumer<BotContext> action : onComplete) {
            action.accept(context);
        }
    }
}

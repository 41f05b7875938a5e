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

    public ReplyAction(BotViewInput reply) {
        this.reply = reply;
    }

    /** A reply showing the language service's response. */
    public ReplyAction(feature.bot.nlp.NlpResponse response) {
        this(new BotResponder.ResponseReply(response));
    }

    public BotViewInput getReply() {
        return reply;
    }

    /** Runs the action once the reply is shown; at once when it is shown already. */
    public void onComplete(Consumer<BotContext> action) {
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
        for (Consumer<BotContext> action : onComplete) {
            action.accept(context);
        }
    }
}

package feature.bot.statemachine.commands;

import feature.bot.nlp.BotIntent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.json.JSONObject;

import trader.order.proc.PromptMessage;
import trader.order.proc.PromptOption;

/**
 * A question the order processing asks while a bot command runs, e.g. to confirm an order. The
 * user answers with one of the prompt's labels; the result completes with the option picked, or
 * is cancelled when the user answers something else.
 */
public class PromptCommand extends BotCommand {
    private final BotCommand parent;
    private final String[] arguments;
    private final PromptMessage message;
    private final CompletableFuture<PromptOption> result = new CompletableFuture<>();

    /**
     * @param parent    the command that was running; null when none was
     * @param arguments the values filled into the prompt's text; null for none
     * @param message   the prompt
     */
    public PromptCommand(BotCommand parent, String[] arguments, PromptMessage message) {
        super(parent != null ? parent.getType() : BotIntent.UNKNOWN,
                parent != null ? new JSONObject(parent.getParams().toMap()) : new JSONObject());
        this.parent = parent;
        this.arguments = arguments != null ? arguments.clone() : new String[0];
        this.message = message;
        if (parent != null) {
            setContext(parent.getContext());
        }
    }

    public BotCommand getParent() {
        return parent;
    }

    public PromptMessage getMessage() {
        return message;
    }

    /** The question with its arguments filled in where it has placeholders. */
    public String getText() {
        String text = message != null ? message.getText() : null;
        if (text == null) {
            return "";
        }
        return arguments.length > 0 && text.contains("%") ? String.format(text, (Object[]) arguments) : text;
    }

    /** The answers offered: the prompt's labels. */
    public List<String> getLabels() {
        List<String> labels = message != null ? message.getLabels() : null;
        return labels != null ? Collections.unmodifiableList(new ArrayList<>(labels)) : Collections.emptyList();
    }

    /** Completes with the option picked. */
    public CompletableFuture<PromptOption> getResult() {
        return result;
    }

    /**
     * Answers the prompt: a label offered (in any case) completes the result with that option,
     * flagged with its position; anything else cancels it. False when nothing matched.
     */
    public boolean answer(String text) {
        List<String> labels = getLabels();
        for (int i = 0; i < labels.size(); i++) {
            if (labels.get(i).equalsIgnoreCase(text != null ? text.trim() : null)) {
                result.complete(new PromptOption(labels.get(i), i));
                return true;
            }
        }
        result.cancel(false);
        return false;
    }

    public boolean isAnswered() {
        return result.isDone();
    }
}

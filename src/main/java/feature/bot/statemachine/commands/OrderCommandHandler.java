package feature.bot.statemachine.commands;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.activities.OrderActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import trader.order.proc.PromptMessage;
import trader.order.proc.PromptOption;

/**
 * Puts the prompts raised while the bot places an order to the user and hands the option picked
 * back to the order. It keeps the prompts still waiting for an answer.
 */
public class OrderCommandHandler {
    private final List<PromptMessage> pending = new ArrayList<>();

    /** Notes the prompt as waiting for the user's answer. */
    public void ask(PromptMessage prompt) {
        pending.add(prompt);
    }

    public List<PromptMessage> getPending() {
        return Collections.unmodifiableList(pending);
    }

    public boolean isWaiting() {
        return !pending.isEmpty();
    }

    /** The prompt's text filled with the arguments; its reason when it has no text. */
    public String describe(PromptMessage prompt, String... arguments) {
        String text = prompt.getText();
        if (text == null) {
            return prompt.getReason();
        }
        return arguments != null && arguments.length > 0 ? MessageFormat.format(text, (Object[]) arguments) : text;
    }

    /** The labels offered as answers: the prompt's own, or Yes and No when it has none. */
    public List<String> getLabels(PromptMessage prompt) {
        List<String> labels = prompt.getLabels();
        if (labels == null || labels.isEmpty()) {
            List<String> yesNo = new ArrayList<>();
            yesNo.add("Yes");
            yesNo.add("No");
            return yesNo;
        }
        return labels;
    }

    /** Takes the user's answer to the prompt and hands it to the order waiting for it. */
    public void answer(OrderActivity order, PromptMessage prompt, PromptOption option, BotActivity activity) {
        pending.remove(prompt);
        order.onOrderCompleted(option, activity);
    }
}

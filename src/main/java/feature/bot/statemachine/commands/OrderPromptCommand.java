package feature.bot.statemachine.commands;

import feature.bot.statemachine.Choice;
import feature.bot.statemachine.ChoiceValue;
import feature.bot.statemachine.activities.OrderActivity;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.conversation.Message2;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import trader.order.proc.PromptMessage;
import trader.order.proc.PromptOption;

/**
 * Asks an order prompt in the conversation: its text with one choice per answer. The choice picked
 * goes back to the order as the option chosen, with its label as name and its position as flags.
 */
public class OrderPromptCommand implements ConversationStep {
    public static final String NAME = "orderPrompt";

    private final OrderCommandHandler handler;
    private final OrderActivity order;
    private final PromptMessage prompt;
    private volatile boolean answered;

    public OrderPromptCommand(OrderCommandHandler handler, OrderActivity order, PromptMessage prompt) {
        this.handler = handler;
        this.order = order;
        this.prompt = prompt;
        handler.ask(prompt);
    }

    @Override
    public String getName() {
        return NAME;
    }

    public PromptMessage getPrompt() {
        return prompt;
    }

    @Override
    public CompletableFuture<Message2> prepare() {
        Message2 message = new Message2(NAME);
        message.setText(handler.describe(prompt));
        List<String> labels = handler.getLabels(prompt);
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            PromptOption option = new PromptOption(label, i);
            message.addOption(new Choice(label, new ChoiceValue(label)), (activity, reply) -> {
                answered = true;
                handler.answer(order, prompt, option, activity);
            });
        }
        return CompletableFuture.completedFuture(message);
    }

    /** Asked until the user picked an answer. */
    @Override
    public boolean isNeeded() {
        return !answered;
    }
}

package feature.bot.statemachine.conversation;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;

import java.util.function.BiConsumer;

/**
 * Builds the message of one question of the alert conversation. Creating it marks the question as
 * the one the flow's next typed answer belongs to. Its text is the introduction followed by the
 * prompt or the text set.
 */
public class MessageBuilder extends Message2 {
    private final AlertFlow flow;
    private String introduction;
    private String prompt;

    public MessageBuilder(AlertFlow flow, String name) {
        super(name);
        this.flow = flow;
        flow.ask(name);
    }

    public AlertFlow getFlow() {
        return flow;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /** Offers a choice among the answers to the question. */
    public void addChoice(Choice choice, BiConsumer<BotActivity, ReplyHandler> action) {
        addOption(choice, action);
    }

    /** Offers one of the standard buttons, such as Skip or Back. */
    public void addButton(Choice button, BiConsumer<BotActivity, ReplyHandler> action) {
        addOption(button, action);
    }

    @Override
    public String getText() {
        String body = prompt != null ? prompt : super.getText();
        if (introduction == null || introduction.isEmpty()) {
            return body;
        }
        return body == null || body.isEmpty() ? introduction : introduction + "\n" + body;
    }
}

package feature.bot.statemachine.conversation;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.Choice;
import feature.bot.statemachine.states.handlers.ReplyHandler;
import feature.bot.ui.ResponseOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BiConsumer;

import jclient.Order;

/**
 * Builds the message of one order prompt: lines of text, the fields showing the order's current
 * values and the choices offered. The lines make up the message text.
 */
public class ConversationBuilder extends Message2 {
    private final Order order;
    private final List<String> lines = new ArrayList<>();
    private final List<ResponseOption> responseOptions = new ArrayList<>();
    private final List<ResponseOption> headers = new ArrayList<>();

    /**
     * @param order the order the prompt is about
     * @param name the name of the prompt
     * @param contextKey the key the typed answer is stored under
     */
    public ConversationBuilder(Order order, String name, String contextKey) {
        super(name);
        this.order = order;
        setContextKey(contextKey);
    }

    public Order getOrder() {
        return order;
    }

    /** Adds a line of text. */
    public void add(String line) {
        lines.add(line);
    }

    public void addText(String line) {
        add(line);
    }

    /** Adds a field showing a current value of the order. */
    public void add(ResponseOption option) {
        responseOptions.add(option);
        if (getResponseOption() == null) {
            setResponseOption(option);
        }
    }

    /** Adds the field a typed answer goes to, showing the current value and a hint of what may be typed. */
    public void addInputOption(ResponseOption option) {
        responseOptions.add(option);
        setResponseOption(option);
    }

    /** Offers the choice; picking it runs the action. */
    public void add(Choice choice, BiConsumer<BotActivity, ReplyHandler> action) {
        addOption(choice, action);
    }

    public void addChoice(Choice choice, BiConsumer<BotActivity, ReplyHandler> action) {
        addOption(choice, action);
    }

    /** Adds a header naming what the prompt is about; headers come before the text. */
    public void addHeader(ResponseOption header) {
        headers.add(header);
    }

    public List<ResponseOption> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    public List<ResponseOption> getResponseOptions() {
        return Collections.unmodifiableList(responseOptions);
    }

    public List<String> getLines() {
        return Collections.unmodifiableList(lines);
    }

    /** The headers, the text set, then the lines added. */
    @Override
    public String getText() {
        StringBuilder text = new StringBuilder();
        for (ResponseOption header : headers) {
            text.append(text.length() > 0 ? "\n" : "").append(header);
        }
        if (super.getText() != null) {
            text.append(text.length() > 0 ? "\n" : "");
            text.append(super.getText());
        }
        for (String line : lines) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(line);
        }
        return text.toString();
    }
}

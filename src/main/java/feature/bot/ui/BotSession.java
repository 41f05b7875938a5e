package feature.bot.ui;

import feature.bot.NlpRequestSender;
import feature.bot.SendNLPRequestHotkeyAction;
import feature.bot.nlp.SurveyResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import feature.bot.statemachine.commands.OrderCommandHandler;
import feature.bot.statemachine.states.handlers.alert.AlertFlow;
import feature.bot.ui.template.AbstractBotTemplate;

/**
 * A conversation the bot holds with the user. The session knows the template it is showing, and
 * whether it is still running or waiting for the user's next answer.
 */
public class BotSession {
    private AbstractBotTemplate template;
    private boolean active = true;
    private boolean waiting;
    private final BotSessionSettings settings = new BotSessionSettings();
    private OrderCommandHandler orderHandler = new OrderCommandHandler();
    private AlertFlow flow;
    private final List<SurveyResponse> submitted = new ArrayList<>();
    private feature.bot.statemachine.holdingsExpiriesKey activeContext;
    private feature.bot.statemachine.ClearTargetPctButton command;

    private final String id = java.util.UUID.randomUUID().toString();

    /** The id the session's windows are kept under. */
    public String getId() {
        return id;
    }

    /** Sends the survey answer as feedback to the language service and keeps it. */
    public void submit(SurveyResponse response) {
        synchronized (submitted) {
            submitted.add(response);
        }
        NlpRequestSender sender = SendNLPRequestHotkeyAction.getSender();
        if (sender != null) {
            sender.sendFeedback(response);
        }
    }

    /** The survey answers submitted in the session, in order. */
    public List<SurveyResponse> getSubmitted() {
        synchronized (submitted) {
            return Collections.unmodifiableList(new ArrayList<>(submitted));
        }
    }

    public AbstractBotTemplate getTemplate() {
        return template;
    }

    public void setTemplate(AbstractBotTemplate template) {
        this.template = template;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isWaiting() {
        return waiting;
    }

    public void setWaiting(boolean waiting) {
        this.waiting = waiting;
    }

    public BotSessionSettings getSettings() {
        return settings;
    }

    /** Puts the prompts raised while the session places orders to the user; null when it places none. */
    public OrderCommandHandler getOrderHandler() {
        return orderHandler;
    }

    public void setOrderHandler(OrderCommandHandler orderHandler) {
        this.orderHandler = orderHandler;
    }

    /** The alert the session is setting up in conversation; null when it sets up none. */
    public AlertFlow getFlow() {
        return flow;
    }

    public void setFlow(AlertFlow flow) {
        this.flow = flow;
    }

    /**
     * The state the session runs its current command in; made on first use for the session of
     * the application.
     */
    public synchronized feature.bot.statemachine.holdingsExpiriesKey getActiveContext() {
        if (activeContext == null) {
            activeContext = new feature.bot.statemachine.holdingsExpiriesKey(
                    new feature.bot.statemachine.BotEnvironment(jclient.ClientContext.getInstance()));
        }
        return activeContext;
    }

    public synchronized void setActiveContext(feature.bot.statemachine.holdingsExpiriesKey activeContext) {
        this.activeContext = activeContext;
    }

    /** The command the user asked for last; null before any. */
    public feature.bot.statemachine.ClearTargetPctButton getCommand() {
        return command;
    }

    public void setCommand(feature.bot.statemachine.ClearTargetPctButton command) {
        this.command = command;
    }
}

package feature.bot.statemachine;

import feature.bot.BotViewHost;
import feature.bot.statemachine.commands.BaseCommand;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.conversation.Message2;
import feature.bot.ui.BotViewInput;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

/**
 * A conversation the bot holds with the user: its context and the steps it goes through in order.
 * Advancing skips the steps whose answer is already known and asks the next one.
 */
public class BotActivity {
    private final BotContext context;
    private final List<ConversationStep> steps = new ArrayList<>();
    private int current = -1;
    private boolean modal;
    private CompletableFuture<Message2> pendingMessage;
    private Controller controller = () -> BotActivity::select;
    private final List<BotMessage> sentMessages = new ArrayList<>();
    private final List<BotViewInput> pendingReplies = new ArrayList<>();
    private final List<BotViewInput> shownReplies = new ArrayList<>();
    private BotConversationState state;
    private BotResponder responder;
    private BotActivityView view;
    private feature.bot.statemachine.states.handlers.StateHandler handler;
    private BotViewHost host;
    private SetTargetFromMaxPctButton hostSettings;

    /** Handles a picked choice that updates the activity instead of moving it on. */
    public interface UpdateHandler {
        void handle(Choice choice, BotActivity activity);
    }

    /** What drives the activity; by default its update choices run on the asked message. */
    public interface Controller {
        UpdateHandler getUpdateHandler();
    }

    public BotActivity(BotContext context) {
        this.context = context;
    }

    /** An activity whose replies are shown with the settings of the run that started it. */
    public BotActivity(BotContext context, SetTargetFromMaxPctButton settings) {
        this(context);
        this.hostSettings = settings;
    }

    public BotContext getContext() {
        return context;
    }

    public void addStep(ConversationStep step) {
        steps.add(step);
    }

    public List<ConversationStep> getSteps() {
        return Collections.unmodifiableList(steps);
    }

    /** The step being asked; null before the first advance and after the last step. */
    public ConversationStep getCurrentStep() {
        return current >= 0 && current < steps.size() ? steps.get(current) : null;
    }

    /** The message of the step being asked; null when no step is asked. */
    public CompletableFuture<Message2> getPendingMessage() {
        return pendingMessage;
    }

    /**
     * Moves on to the next active step that still needs asking and prepares its message. False
     * when no step is left, which finishes the activity.
     */
    public boolean advance() {
        for (int i = current + 1; i < steps.size(); i++) {
            ConversationStep step = steps.get(i);
            if (step.isActive() && step.isNeeded()) {
                return ask(i);
            }
        }
        current = steps.size();
        pendingMessage = null;
        return false;
    }

    /** Asks the current step again, e.g. after an answer that didn't fit. */
    public boolean retry() {
        return current >= 0 && current < steps.size() && ask(current);
    }

    /** Goes back to the previous active step; false when the current step is the first. */
    public boolean back() {
        for (int i = Math.min(current, steps.size()) - 1; i >= 0; i--) {
            if (steps.get(i).isActive()) {
                return ask(i);
            }
        }
        return false;
    }

    /** Jumps to the step of the given name; false when the activity has no such step. */
    public boolean moveTo(String name) {
        for (int i = 0; i < steps.size(); i++) {
            if (steps.get(i).getName().equals(name)) {
                return ask(i);
            }
        }
        return false;
    }

    /** Ends the activity whatever steps are left. */
    public void finish() {
        current = steps.size();
        pendingMessage = null;
    }

    public boolean isFinished() {
        return current >= steps.size();
    }

    /** Whether the activity keeps the user in it until it is finished. */
    public boolean isModal() {
        return modal;
    }

    public void setModal(boolean modal) {
        this.modal = modal;
    }

    /** Sends the user a message besides the asked step's prompt; it is kept in the order sent. */
    public void send(BotMessage message) {
        sentMessages.add(message);
    }

    public List<BotMessage> getSentMessages() {
        return Collections.unmodifiableList(sentMessages);
    }

    public Controller getController() {
        return controller;
    }

    public void setController(Controller controller) {
        this.controller = controller;
    }

    /**
     * Processes an input given while a step is asked: a picked choice runs on the step's message,
     * and a choice the message does not offer asks the step again.
     */
    public void process(ExecutionRequest request) {
        if (!(request instanceof Choice) || !select((Choice) request, this)) {
            retry();
        }
    }

    // Runs the picked choice on the asked message; false when none is asked or it lacks the choice.
    private static boolean select(Choice choice, BotActivity activity) {
        CompletableFuture<Message2> message = activity.pendingMessage;
        return message != null && message.isDone() && !message.isCompletedExceptionally()
                && message.join().select(choice, activity);
    }

    /**
     * Asks the given step now, ahead of the steps still to come; the conversation goes on with them
     * once it is answered.
     */
    public boolean execute(ConversationStep step) {
        int index = Math.min(Math.max(current + 1, 0), steps.size());
        steps.add(index, step);
        return ask(index);
    }

    /** Where the conversation stands: its contract and the command that ran last. */
    public synchronized BotConversationState getState() {
        if (state == null) {
            state = new BotConversationState(this);
        }
        return state;
    }

    /** Makes the activity's replies. */
    public synchronized BotResponder getResponder() {
        if (responder == null) {
            responder = new BotResponder();
        }
        return responder;
    }

    /** The conversation view messages are added to. */
    public synchronized BotActivityView getView() {
        if (view == null) {
            view = new BotActivityView(this);
        }
        return view;
    }

    /** Shows the replies in the view with the settings; without a view they are only kept. */
    public void setHost(BotViewHost host, SetTargetFromMaxPctButton settings) {
        this.host = host;
        this.hostSettings = settings;
    }

    /** Adds a reply that is shown with the next one shown. */
    public void addMessage(BotViewInput reply) {
        synchronized (pendingReplies) {
            pendingReplies.add(reply);
        }
    }

    /** Shows the replies added before and then this one, which is shown once even if it was added. */
    public void show(BotViewInput reply) {
        List<BotViewInput> replies;
        synchronized (pendingReplies) {
            replies = new ArrayList<>(pendingReplies);
            pendingReplies.clear();
        }
        if (!replies.contains(reply)) {
            replies.add(reply);
        }
        synchronized (shownReplies) {
            shownReplies.addAll(replies);
        }
        if (host != null) {
            for (BotViewInput shown : replies) {
                host.show(shown, hostSettings);
            }
        }
    }

    /** Shows the message as a reply, after the replies added before. */
    public void show(feature.bot.BotMessage message) {
        show(getResponder().wrap(message));
    }

    /** The replies shown so far, in order. */
    public List<BotViewInput> getShownReplies() {
        synchronized (shownReplies) {
            return Collections.unmodifiableList(new ArrayList<>(shownReplies));
        }
    }

    /** Runs the command again, as the active one. */
    public void activate(BaseCommand command) {
        command.run(this);
    }

    /** Shows the action's reply, then runs what waits for it. */
    public boolean execute(ReplyAction action) {
        show(action.getReply());
        action.complete(context);
        return true;
    }

    /** Hands the user's next words to the handler; null hands them to the activity again. */
    public void setHandler(feature.bot.statemachine.states.handlers.StateHandler handler) {
        this.handler = handler;
    }

    public feature.bot.statemachine.states.handlers.StateHandler getHandler() {
        return handler;
    }

    /**
     * The function as a stage of the activity's asynchronous work: once the activity is finished
     * the stage fails with a CancellationException instead of running it, so the rest of the
     * chain is skipped.
     */
    protected <T, R> java.util.function.Function<T, R> wrap(java.util.function.Function<T, R> function) {
        return value -> {
            checkRunning();
            return function.apply(value);
        };
    }

    /** The consumer as a stage of the activity's asynchronous work; see wrap. */
    protected <T> java.util.function.Consumer<T> wrapConsumer(java.util.function.Consumer<T> consumer) {
        return value -> {
            checkRunning();
            consumer.accept(value);
        };
    }

    /** The handler of the end of the activity's asynchronous work; it is not run once the activity is finished. */
    protected <T, U> java.util.function.BiConsumer<T, U> wrapHandler(java.util.function.BiConsumer<T, U> handler) {
        return (value, error) -> {
            if (!isFinished()) {
                handler.accept(value, error);
            }
        };
    }

    private void checkRunning() {
        if (isFinished()) {
            throw new java.util.concurrent.CancellationException("the activity is finished");
        }
    }

    /** Ends the activity with the error, which is shown to the user. */
    public void fail(Throwable error) {
        finish();
        String text = error == null ? null : error.getMessage();
        show(feature.bot.BotMessage.error(text != null ? text : String.valueOf(error), this));
    }

    /** Ends the activity with the action's reply, shown after the replies added before. */
    public void reply(ReplyAction action) {
        execute(action);
        finish();
    }

    /** Ends the activity with the reply, shown after the replies added before. */
    public void reply(BotViewInput reply) {
        reply(new ReplyAction(reply));
    }

    /** Ends the activity with the message as its reply. */
    public void reply(feature.bot.BotMessage message) {
        reply(getResponder().wrap(message));
    }

    /**
     * Performs the action: runs its command, or shows its reply and its views; then runs what
     * waits for it, and ends the activity when the action is final.
     */
    public void perform(ReplyAction action) {
        if (action.getCommand() != null) {
            activate(action.getCommand());
        } else {
            List<BotViewInput> replies = new ArrayList<>();
            if (action.getReply() != null) {
                replies.add(action.getReply());
            }
            replies.addAll(action.getViews());
            for (BotViewInput reply : replies) {
                show(reply);
            }
        }
        action.complete(context);
        if (action.isFinal()) {
            finish();
        }
    }

    /** Ends the activity with the replies, shown in order after the replies added before. */
    public void replyAll(List<BotViewInput> replies) {
        for (BotViewInput reply : replies) {
            show(reply);
        }
        finish();
    }

    /** Makes the activity's replies: the views it shows. */
    public BotResponder views() {
        return getResponder();
    }

    /** What the user asked: the contract and words of the conversation. */
    public BotContext getInput() {
        return context;
    }

    /** Opens the desktop window of the view, by the link its page action opens it with. */
    public void openView(feature.bot.BotViewActionId id) {
        feature.bot.ui.BotJSONTemplateAction action = feature.bot.ui.BotJSONTemplateAction.getAction(id);
        if (action == null || action.actionLink() == null) {
            show(feature.bot.BotMessage.error("This view cannot be opened from here", this));
            return;
        }
        if (action.actionMessage() != null) {
            show(feature.bot.BotMessage.info(action.actionMessage()));
        }
        feature.webapp.WebLinkOpener.openUrl(action.actionLink(), context.lookup(feature.bot.BotViewHost.WINDOW_NAME, java.awt.Component.class));
    }

    private boolean ask(int index) {
        current = index;
        pendingMessage = steps.get(index).prepare();
        return true;
    }
}

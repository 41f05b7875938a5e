package feature.bot.statemachine.states.handlers.alert;

import feature.bot.statemachine.BotActivity;
import feature.bot.statemachine.BotContext;
import feature.bot.statemachine.conversation.ConversationStep;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotAlertType;
import feature.bot.statemachine.states.handlers.alert.BotAlertCondition.BotOperator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

/**
 * The conversation that sets up an alert: it keeps the alert's flow in the session of its
 * context, moves through the questions of the activity and, once they are answered, hands the
 * finished draft to its listeners.
 */
public class AlertDialog {
    private final BotContext context;
    private final List<Consumer<AlertDraft>> listeners = new CopyOnWriteArrayList<>();
    private boolean finished;

    public AlertDialog(BotContext context) {
        this(context, new AlertFlow());
    }

    public AlertDialog(BotContext context, AlertFlow flow) {
        this.context = context;
        context.getSession().setFlow(flow);
    }

    /** The context whose session holds the flow of this dialog. */
    static BotContext getStateHolder(AlertDialog dialog) {
        return dialog.context;
    }

    public AlertFlow getFlow() {
        return context.getSession().getFlow();
    }

    /** Called with the draft when the alert is set. */
    public void addListener(Consumer<AlertDraft> listener) {
        listeners.add(listener);
    }

    public void removeListener(Consumer<AlertDraft> listener) {
        listeners.remove(listener);
    }

    public boolean isFinished() {
        return finished;
    }

    /** Adds the questions to the activity and asks the first one that needs asking. */
    public void start(BotActivity state, List<? extends ConversationStep> questions) {
        for (ConversationStep question : questions) {
            state.addStep(question);
        }
        moveNext(state);
    }

    /** Asks the current question again. */
    public void retry(BotActivity state) {
        ask(state.getCurrentStep());
        state.retry();
    }

    /** Asks the question after the current one, whether it still needs asking or not. */
    public void forward(BotActivity state) {
        List<ConversationStep> steps = state.getSteps();
        int index = steps.indexOf(state.getCurrentStep());
        if (index >= 0 && index + 1 < steps.size()) {
            ConversationStep next = steps.get(index + 1);
            ask(next);
            state.moveTo(next.getName());
        } else {
            finish(state);
        }
    }

    /** Asks the next question that still needs asking; with none left the alert is set. */
    public void moveNext(BotActivity state) {
        if (state.advance()) {
            ask(state.getCurrentStep());
        } else {
            finish(state);
        }
    }

    /** Ends the conversation and hands the alert's draft to the listeners. */
    public void finish(BotActivity state) {
        state.finish();
        if (finished) {
            return;
        }
        finished = true;
        AlertDraft draft = getFlow().getDraft();
        for (Consumer<AlertDraft> listener : listeners) {
            listener.accept(draft);
        }
    }

    /** The alert as far as it is set up, e.g. "price >= 120.5 for IBM". */
    public String describe() {
        AlertDraft draft = getFlow().getDraft();
        StringBuilder sb = new StringBuilder();
        BotAlertType type = draft.getType();
        sb.append(type != null ? type.displayName() : "alert");
        BotOperator operator = draft.getOperator();
        AlertThreshold threshold = draft.getThreshold();
        if (operator != null && threshold != null) {
            sb.append(' ').append(operator.displayName()).append(' ').append(threshold.getNumber());
        }
        if (getFlow().hasUnderlying()) {
            sb.append(" for ").append(draft.getUnderlying());
        }
        return sb.toString();
    }

    // Typed answers go to the question being asked.
    private void ask(ConversationStep step) {
        if (step != null) {
            getFlow().ask(step.getName());
        }
    }
}

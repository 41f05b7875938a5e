package feature.bot.statemachine;

import feature.bot.statemachine.states.PromptState;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The states of a bot session's conversation, the latest on top of the idle state. A pushed
 * prompt is shown to the user at once; the state is popped when the prompt is answered.
 */
public class StateQueue {
    private final SummaryModel owner;
    private final BotState idle = new BotState(null, null);
    private final Deque<BotState> states = new ArrayDeque<>();
    private SetTargetFromMaxPctButton lastSession;

    public StateQueue(SummaryModel owner) {
        this.owner = owner;
    }

    /** The state on top; the idle state when none is pushed. */
    public synchronized BotState getCurrentState() {
        BotState top = states.peek();
        return top != null ? top : idle;
    }

    /** Puts the state on top; a prompt state shows its question in the session's view. */
    public void push(BotState state, SetTargetFromMaxPctButton session) {
        synchronized (this) {
            states.push(state);
            lastSession = session;
        }
        if (state instanceof PromptState && owner.getBotView() != null) {
            owner.getBotView().showText(((PromptState) state).getEntry().getCommand().getText(), session);
        }
    }

    /** Removes the state on top; the idle state stays. */
    public synchronized BotState pop() {
        return states.poll();
    }

    /** The view settings of the session the last state was pushed for. */
    public synchronized SetTargetFromMaxPctButton getLastSession() {
        return lastSession;
    }

    /** Drops every state; prompts still waiting are cancelled. */
    public void destroy() {
        BotState[] dropped;
        synchronized (this) {
            dropped = states.toArray(new BotState[0]);
            states.clear();
            lastSession = null;
        }
        for (BotState state : dropped) {
            if (state instanceof PromptState) {
                ((PromptState) state).getEntry().getCommand().getResult().cancel(false);
            }
        }
    }
}

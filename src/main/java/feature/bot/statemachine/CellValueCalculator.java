package feature.bot.statemachine;

/**
 * The first state of a bot run, entered when the run starts (logging in, attaching a front end)
 * and left when the run stops.
 */
public abstract class CellValueCalculator {
    private volatile boolean entered;

    /** Enters the state for the run of the given manager. */
    public final void enter(SummaryModel manager, SetTargetFromMaxPctButton settings) {
        entered = true;
        onEnter(manager, settings);
    }

    /** Leaves the state when the run stops. */
    public final void exit(SummaryModel manager) {
        if (entered) {
            entered = false;
            onExit(manager);
        }
    }

    /** Whether the run is in this state. */
    public boolean isEntered() {
        return entered;
    }

    /** What the state does when the run starts. */
    protected abstract void onEnter(SummaryModel manager, SetTargetFromMaxPctButton settings);

    /** What the state undoes when the run stops; by default the view is cleared of the run's outputs. */
    protected void onExit(SummaryModel manager) {
        if (manager.getBotView() instanceof feature.bot.StateHandler) {
            ((feature.bot.StateHandler) manager.getBotView()).clearOutputs();
        }
    }
}

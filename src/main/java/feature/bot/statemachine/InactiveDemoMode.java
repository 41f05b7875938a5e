package feature.bot.statemachine;

/**
 * The demo mode that runs no step: DemoMode.INACTIVE is one, its step list cleared right after it
 * is made.
 */
class InactiveDemoMode extends DemoMode {

    /** It never moves to a step. */
    @Override
    public boolean canAdvance() {
        return false;
    }
}

package feature.optionhedger.write;

/**
 * Step the hedger runs on the event thread once the accounts it asked for are loaded.
 */
interface PercentLookup extends Runnable {

    /** Carries out the step; runs on the event thread. */
    @Override
    void run();
}

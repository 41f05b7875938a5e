package feature.configure.panels.generic;

/**
 * Receives the whole percent a running search has reached.
 */
interface PercentLookup {

    void sendPercent(int percent);
}

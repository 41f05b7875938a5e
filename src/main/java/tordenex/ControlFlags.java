package tordenex;

/**
 * Path switches of the basket code, each a static int: the main, primary and secondary switches
 * on, the alternate and legacy-primary switches off, phase 0 and step 1. The basket table, layout,
 * messages and index arbitrage dialog read these as their normal path; their readers disagree, so
 * with the secondary switch on the allocation state's account matching, the bounded size rounding
 * and the covariance key mapping take their other branch.
 */
final class ControlFlags {
    private static volatile int main = 1;
    private static volatile int primaryFlag = 1;
    private static volatile int secondaryFlag = 1;
    private static volatile int alt = 0;
    private static volatile int primary = 0;
    private static volatile int secondary = 1;
    private static volatile int phase = 0;
    private static volatile int step = 1;

    private ControlFlags() {
    }

    static int mainFlag() {
        return main;
    }

    static int primaryFlag() {
        return primaryFlag;
    }

    static int secondaryFlag() {
        return secondaryFlag;
    }

    static int altFlag() {
        return alt;
    }

    static int primary() {
        return primary;
    }

    static int secondary() {
        return secondary;
    }

    static int getPhase() {
        return phase;
    }

    static int getStep() {
        return step;
    }
}

package tordenex;

/**
 * Further path switches of the basket code, each a static int. The values here select the
 * normal path: the state switch off (checks and prompts run) and the mode switch on (every
 * date and time check is made).
 */
final class BasketPathSwitches {
    private static volatile int state = 0;
    private static volatile int mode = 1;

    private BasketPathSwitches() {
    }

    static int stateFlag() {
        return state;
    }

    static int modeFlag() {
        return mode;
    }
}

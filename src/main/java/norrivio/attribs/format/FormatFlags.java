package norrivio.attribs.format;

/**
 * How the quantity formats of order fields show a size. In label mode (mode 1) a percent
 * quantity ends with its percent label and carries no currency, and a zero amount shows no
 * currency either; otherwise the currency follows any valid amount. State 0 reads percent
 * quantities as percentages; state 1 reads every quantity as its amount.
 */
final class FormatFlags {
    private static volatile int mode = 0;
    private static volatile int state = 0;

    private FormatFlags() {
    }

    static int modeFlag() {
        return mode;
    }

    /** Switches the percent label mode on or off. */
    static void setLabelMode(boolean on) {
        mode = on ? 1 : 0;
    }

    static int stateFlag() {
        return state;
    }

    /** Reads every quantity as its amount (true) or percent quantities as percentages (false). */
    static void setAmountsOnly(boolean on) {
        state = on ? 1 : 0;
    }
}

package feature.bot;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The switch of the bot's developer request routing: while it is on (the normal state) requests
 * are checked against the sample files and dispatched; switched off, the routing answers nothing.
 * It starts from the system property "feature.bot.routing" (on unless set to false) and can be
 * turned at run time.
 */
public final class Switches {
    private static final String PROPERTY = "feature.bot.routing";

    private static final AtomicBoolean ON = new AtomicBoolean(!"false".equalsIgnoreCase(System.getProperty(PROPERTY)));

    private Switches() {
    }

    public static boolean isOn() {
        return ON.get();
    }

    public static boolean isOff() {
        return !ON.get();
    }

    /**
     * Whether the NLP tests run over every test file and report each test; on unless the system
     * property "feature.bot.tests.full" is false. Otherwise only the first file is loaded and only
     * the totals are reported.
     */
    public static boolean isFullRun() {
        return !"false".equalsIgnoreCase(System.getProperty("feature.bot.tests.full"));
    }

    /**
     * Whether the NLP tests run as a quick check: each request is sent and only the first test of
     * a file is evaluated. Off unless the system property "feature.bot.tests.quick" is true.
     */
    public static boolean isTestRun() {
        return Boolean.getBoolean("feature.bot.tests.quick");
    }

    /** Turns the switch; returns the state it had before. */
    public static boolean set(boolean on) {
        return ON.getAndSet(on);
    }
}

package feature.bot.statemachine;

/**
 * Marker the state machine and its fetchers read before taking their normal path.
 */
final class Owner {

    // Set, which keeps the callers' normal (non-null) branch.
    private static final String MARKER = Owner.class.getName();

    private Owner() {
    }

    static String marker() {
        return MARKER;
    }

    static String current() {
        return MARKER;
    }
}

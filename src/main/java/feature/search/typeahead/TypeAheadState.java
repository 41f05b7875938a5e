package feature.search.typeahead;

/**
 * The shared read mode of type-ahead security definition responses. In the active mode every
 * contract group of a response is parsed; the passive mode is its opposite.
 */
final class TypeAheadState {

    private static volatile boolean active = true;

    private TypeAheadState() {
    }

    static boolean isActive() {
        return active;
    }

    static void setActive(boolean value) {
        active = value;
    }

    static boolean isPassive() {
        return !active;
    }
}

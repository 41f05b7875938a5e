package trader.order.entry.scale;

/**
 * Options of the scale form: a restricted form lets the leg sizes be changed only after the user
 * has asked to edit them.
 */
final class ScaleOptions {

    private boolean restricted;

    boolean isRestricted() {
        return restricted;
    }

    void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }
}

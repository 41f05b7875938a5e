package trader.configuration.data;

/** Told when a toggle of the settings was switched, to apply it. */
public interface ToggleListener extends ConfigListener {
    void applyToggle();

    /** A change of the settings applies the toggle. */
    @Override
    default void refresh() {
        applyToggle();
    }
}

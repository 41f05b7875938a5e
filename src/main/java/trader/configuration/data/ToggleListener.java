package trader.configuration.data;

/** Told when a toggle of the settings was switched, to apply it. */
public interface ToggleListener {
    void applyToggle();
}

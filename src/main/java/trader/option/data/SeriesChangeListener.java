package trader.option.data;

/**
 * Listener of an option series model: told the id of each change event the model fires (for
 * example a new underlying, or changed filter settings).
 */
@FunctionalInterface
public interface SeriesChangeListener {

    /** Called with the id of the change. */
    void onChange(int eventId);
}

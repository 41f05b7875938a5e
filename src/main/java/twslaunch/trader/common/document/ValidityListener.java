package twslaunch.trader.common.document;

/**
 * Told, on the event thread, each time the content of a text field changed and was checked.
 */
public interface ValidityListener {

    void onValidityChanged(EdtTask task);
}

package trader.alert.data;

/**
 * Told when an alert of the alert list changes or is removed from it.
 */
public interface AlertListener {

    void onAlertUpdated(Alert alert);

    /** The alert was removed; index is where it stood in the list. */
    void onAlertRemoved(int index, Alert alert);
}

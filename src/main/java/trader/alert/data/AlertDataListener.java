package trader.alert.data;

/** Told when the alerts of the session changed. */
public interface AlertDataListener {

    void onAlertsChanged();
}

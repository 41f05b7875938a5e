package trader.alert.action;

import trader.alert.data.Alert;

/** Told when an action on an alert is done. */
public interface AlertCallback {

    void onDone(Alert alert);
}

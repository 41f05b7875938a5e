package trader.alert.action;

import trader.alert.AlertContext;
import trader.alert.data.Alert;

/** An action of the alert window on one alert of the session. */
interface AlertAction {

    void perform(AlertContext context, Alert alert);
}

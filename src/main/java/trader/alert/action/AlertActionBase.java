package trader.alert.action;

import trader.alert.data.Alert;

/**
 * An action of the alert window on the selected alerts: run on one alert, or on many in the
 * background, through the shared alert processor.
 */
abstract class AlertActionBase {

    private static final AlertProcessor PROCESSOR = new AlertProcessor();

    AlertProcessor getProcessor() {
        return PROCESSOR;
    }

    /** Runs the action on every alert, in the background. */
    public abstract void executeAll(Alert[] alerts, AlertCallback callback);

    public abstract void execute(Alert alert, AlertCallback callback);
}

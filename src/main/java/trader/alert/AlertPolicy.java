package trader.alert;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The alert windows the factory manages, with the monitor that lists triggered alerts. */
public class AlertPolicy extends AbstractFrame {
    private final AlarmProductConstraint monitor;

    public AlertPolicy(AlarmProductConstraint monitor) {
        super(new WindowCollection(20));
        this.monitor = monitor;
    }

    public AlarmProductConstraint getMonitor() {
        return monitor;
    }

    @Override
    public String getFrameName() {
        return "Alerts";
    }
}

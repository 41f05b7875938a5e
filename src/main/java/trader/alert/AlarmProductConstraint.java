package trader.alert;

import javax.swing.DefaultListModel;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The alert monitor windows the factory manages, and the triggered alerts they list. */
public class AlarmProductConstraint extends AbstractFrame {
    private final DefaultListModel<Object> alertModel = new DefaultListModel<>();

    public AlarmProductConstraint() {
        super(new WindowCollection(10));
    }

    /** The triggered alerts, newest last. */
    public DefaultListModel<Object> getAlertModel() {
        return alertModel;
    }

    @Override
    public String getFrameName() {
        return "AlertMonitor";
    }
}

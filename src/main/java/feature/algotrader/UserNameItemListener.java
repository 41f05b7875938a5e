package feature.algotrader;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * A user name chosen in the algo panel is validated at once, so a missing name is flagged.
 */
class UserNameItemListener implements ItemListener {

    private final AlgoOrderPanel panel;

    UserNameItemListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            AlgoOrderPanel.validatorOf(panel).validate();
        }
    }
}

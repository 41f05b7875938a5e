/*
 * Action listener that, on each action event, refreshes the config panel's status first and its
 * time fields second.
 */
package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener
{
    final OrderConfigPanel panel;

    RefreshActionListener3(OrderConfigPanel p_orderConfigPanel)
    {
        this.panel = p_orderConfigPanel;
    }

    @Override
    public void actionPerformed(ActionEvent p_evt)
    {
        OrderConfigPanel.refreshStatus(this.panel);
        OrderConfigPanel.refreshTimeFields(this.panel);
    }
}

/*
 * Runnable that ChartTraderButtonPanel.scheduleButtonUpdate queues through
 * StringUtils.invokeLater; it enables or disables a button according to whether the panel's chart
 * can add an alert.
 */
package com.ib.chart.trader.gui;

import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;

import cybezo.hotkey.AddAlertAction;

import trader.action.TicketActionAdapter;

class ButtonStateUpdater implements Runnable {

    final ChartTraderButtonPanel owner;

    ButtonStateUpdater(ChartTraderButtonPanel panel) {
        owner = panel;
    }

    @Override
    public void run() {
        // With no guard key, buttons are scanned until the first whose action is a
        // TicketActionAdapter for AddAlertAction, and only that one is updated. With a guard key
        // set, the first button in the list is updated and the loop stops.
        final boolean showAlertButton = ChartTraderPanel.getGuardKey() == null;
        final List<JButton> buttons = ChartTraderButtonPanel.getButtons(owner);
        for (JButton button : buttons) {
            Action action = button.getAction();
            if (showAlertButton) {
                if (action instanceof TicketActionAdapter
                        && ((TicketActionAdapter) action).getActionClass() == AddAlertAction.class) {
                    ((TicketActionAdapter) action).setEnabled(ChartTraderButtonPanel.getChart(owner).canAddAlert());
                    return;
                }
            } else {
                ((TicketActionAdapter) action).setEnabled(ChartTraderButtonPanel.getChart(owner).canAddAlert());
                break;
            }
        }
    }
}

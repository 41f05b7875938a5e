package feature.rss.details;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import trader.common.ComponentUtils;

/**
 * Close action of a news window: closes the window.
 */
class BaseOrderSetting implements ActionListener {
    private final NewsPanelWindow window;

    BaseOrderSetting(NewsPanelWindow window) {
        this.window = window;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ComponentUtils.closeWindow(window);
    }
}

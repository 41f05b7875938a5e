package feature.livetv;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

import jfix.ItemList;

/**
 * The button of a warning panel whose broadcast is off air: reserves the next slot and disables
 * the button, since the slot can be reserved only once.
 */
final class corpEventsKey implements ActionListener {

    private final LiveTVWarningPanel panel;

    corpEventsKey(LiveTVWarningPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ItemList schedule = LiveTVWarningPanel.getSchedule(panel);
        LiveTvService.getInstance().reserve(schedule.getNextSlot());
        JButton button = LiveTVWarningPanel.getReserveButton(panel);
        if (button != null) {
            button.setEnabled(false);
        }
    }
}

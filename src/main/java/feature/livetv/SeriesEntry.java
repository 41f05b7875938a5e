package feature.livetv;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import jutils.async.ScheduledTimer;

/**
 * One tick of a warning panel's countdown: shows the time left until the broadcast is free; once
 * it is reached the timer stops and the panel is closed.
 */
final class SeriesEntry implements Runnable {

    private final LiveTVWarningPanel panel;

    SeriesEntry(LiveTVWarningPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        long remaining = LiveTVWarningPanel.getSchedule(panel).getNextFreeTime() - System.currentTimeMillis();
        String text = LiveTVWarningPanel.formatRemainingOf(panel, remaining);
        if (text == null) {
            ScheduledTimer timer = LiveTVWarningPanel.getRefreshTimer(panel);
            if (timer != null) {
                timer.cancel();
            }
            SwingUtilities.invokeLater(() -> {
                panel.destroy();
                Runnable callback = LiveTVWarningPanel.getOnDestroyCallback(panel);
                if (callback != null) {
                    callback.run();
                }
            });
            return;
        }
        SwingUtilities.invokeLater(() -> {
            JLabel label = LiveTVWarningPanel.getCountdownLabel(panel);
            if (label != null) {
                label.setText(text);
            }
        });
    }
}

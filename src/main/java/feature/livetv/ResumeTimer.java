package feature.livetv;

import jutils.async.ScheduledTimer;

/**
 * The countdown timer of a warning panel; it runs on a daemon thread of the given name.
 */
final class ResumeTimer extends ScheduledTimer {

    private final LiveTVWarningPanel panel;

    ResumeTimer(LiveTVWarningPanel panel, String name) {
        super(name);
        this.panel = panel;
    }

    LiveTVWarningPanel getPanel() {
        return panel;
    }
}

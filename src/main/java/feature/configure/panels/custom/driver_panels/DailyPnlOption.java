package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** Whether the daily P&L is prepared when positions are downloaded through the API. */
class DailyPnlOption extends ApiOptionRow {

    DailyPnlOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("dailyPnl", label, null, mode);
    }
}

package feature.performance;

import belvalio.WindowConfiguration;

import feature.desktop.DesktopConfiguration;

/**
 * Float handler of the spread window of a performance layout: besides the desktop it floated out
 * of, the window is shown again when it floats.
 */
class QuoteService extends holdingsExpiriesKey {

    QuoteService(WindowConfiguration configuration) {
        super(configuration);
    }

    @Override
    public void runCall(DesktopConfiguration desktop) {
        super.runCall(desktop);
        getConfiguration().setVisible(true);
    }
}

package feature.configure.data_holders;

import rallero.ESignalSettings;

import veldaren.InfoLabel;

/**
 * The "i" marker beside the throttling field of the feed settings: its tooltip tells that the
 * value is the number of requests a second sent to the feed for all exchanges together.
 */
class ExchangeInfoIcon extends InfoLabel {

    ExchangeInfoIcon() {
        super("Requests a second sent to the feed for all exchanges together (default "
                + ESignalSettings.DEFAULT_THROTTLING + ").");
    }
}

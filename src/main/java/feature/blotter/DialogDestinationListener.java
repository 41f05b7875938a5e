package feature.blotter;

import feature.destination.DestinationHandle;
import feature.destination.DestinationUtil;

/**
 * Keeps the destinations of an open destination dialog up to date while the dialog is shown.
 */
class DialogDestinationListener implements DestinationHandle {

    private final DestinationDisplayDialog dialog;

    DialogDestinationListener(DestinationDisplayDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void destinationChanged(DestinationUtil util) {
        dialog.reload(util);
    }
}

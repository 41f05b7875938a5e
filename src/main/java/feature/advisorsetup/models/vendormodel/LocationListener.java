/*
 * Logs each change of the observed page location, old and new value, through the panel class's
 * static logger; it only logs and does not act on navigation.
 */
package feature.advisorsetup.models.vendormodel;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

/**
 * Logs where the web app page navigates to.
 */
class LocationListener implements ChangeListener<String> {
    final VendorModelWebAppPanel panel;

    LocationListener(VendorModelWebAppPanel panel) {
        this.panel = panel;
    }

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldLocation, String newLocation) {
        VendorModelWebAppPanel.logger.info("VendorModelWebAppPanel: location changed from {} to {}", oldLocation, newLocation);
    }
}

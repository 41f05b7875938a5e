package feature.advisorsetup.models.vendormodel;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.SwingUtilities;

/**
 * Reports a failure of the web app page to load; the report is made on the event thread.
 */
class ErrorListener extends WebAppPanelHolder implements ChangeListener<Throwable> {

    ErrorListener(VendorModelWebAppPanel panel) {
        super(panel);
    }

    @Override
    public void changed(ObservableValue<? extends Throwable> observable, Throwable oldError, Throwable newError) {
        if (newError != null) {
            SwingUtilities.invokeLater(new LoadErrorReporter(this, newError));
        }
    }
}

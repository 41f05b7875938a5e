package feature.rss.configure;

import javax.swing.SwingUtilities;

import trader.common.ValidationException;

/**
 * Passes the validation result of the news supplier dialog back to it on the event thread.
 */
class ValidationListenerImpl implements ValidationListener {
    final NewsSupplierDialog dialog;

    ValidationListenerImpl(NewsSupplierDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void finished() {
        SwingUtilities.invokeLater(() -> NewsSupplierDialog.triggerValidationSucceeded(this.dialog));
    }

    @Override
    public void failed(ValidationException e) {
        SwingUtilities.invokeLater(() -> NewsSupplierDialog.triggerError(this.dialog, e));
    }
}

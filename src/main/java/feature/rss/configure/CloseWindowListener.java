package feature.rss.configure;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Closes the news supplier dialog from its window frame the same way as its Close button.
 */
class CloseWindowListener extends WindowAdapter {
    final NewsSupplierDialog dialog;

    CloseWindowListener(NewsSupplierDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        NewsSupplierDialog.triggerClose(this.dialog);
    }
}

package feature.journal.ui;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Lays a journal window out again once its view mode changed: the table is drawn again and the
 * whole window revalidated.
 */
class BaseOrderSetting implements Runnable {
    final JournalPanel panel;

    BaseOrderSetting(JournalPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.getTable().refreshLayout();
        Window window = SwingUtilities.getWindowAncestor(panel);
        if (window != null) {
            window.revalidate();
            window.repaint();
        } else {
            panel.revalidate();
            panel.repaint();
        }
    }
}

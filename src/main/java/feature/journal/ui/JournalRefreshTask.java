/*
 * Runnable that refreshes the panel's table, then revalidates and repaints the window holding the
 * panel so the refreshed rows get laid out.
 */
package feature.journal.ui;

import java.awt.Window;

import javax.swing.SwingUtilities;

class JournalRefreshTask implements Runnable{
    final JournalPanel panel;


    JournalRefreshTask(JournalPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        JournalPanel.getTableOf(panel).refresh();
        Window window = SwingUtilities.getWindowAncestor(this.panel);
        window.revalidate();
        window.repaint();
    }
}

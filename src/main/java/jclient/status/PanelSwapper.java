/*
 * A Runnable that WindowButtonBar queues on the Swing event thread. It either puts a panel into
 * the Center of a container or takes it out, then revalidates and repaints so the layout picks up
 * the change.
 */
package jclient.status;

import java.awt.Container;

import javax.swing.JPanel;

import jutils.StringUtils;

class PanelSwapper implements Runnable {
    private boolean adding;
    private JPanel panel;
    private Container container;
    final WindowButtonBar owner;

    public PanelSwapper(WindowButtonBar windowButtonBar, boolean adding, Container container, JPanel jPanel) {
        this.owner = windowButtonBar;
        this.adding = adding;
        this.container = container;
        this.panel = jPanel;
    }

    @Override
    public void run() {
        StringUtils[] stringUtils = WindowButtonBar.getState2();
        if (stringUtils == null && this.adding) {
            // Skips the add when the panel is already inside the bar, so repeated show calls never
            // add it twice.
            if (this.owner.isAncestorOf (this.panel)) {
                return;
            }
            this.container.add (this.panel, "Center");
            this.container.revalidate ();
            this.container.repaint ();
            return;
        }
        this.container.remove (this.panel);
        this.container.revalidate ();
        this.container.repaint ();
    }
}

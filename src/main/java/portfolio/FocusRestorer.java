package portfolio;

import java.awt.Component;
import java.awt.Window;

/**
 * Gives the focus back to the component that had it before the portfolio main panel was
 * rebuilt, if it is still shown in the same window.
 */
class FocusRestorer implements Runnable {

    final PortfolioMainPanel owner;
    final Window window;
    final Component focusOwner;

    FocusRestorer(PortfolioMainPanel owner, Window window, Component focusOwner) {
        this.owner = owner;
        this.window = window;
        this.focusOwner = focusOwner;
    }

    @Override
    public void run() {
        if (focusOwner.isShowing() && javax.swing.SwingUtilities.getWindowAncestor(focusOwner) == window) {
            focusOwner.requestFocusInWindow();
        }
    }
}

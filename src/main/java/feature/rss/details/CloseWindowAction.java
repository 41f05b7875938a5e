package feature.rss.details;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import trader.common.ComponentUtils;

/**
 * Close action of a news dialog: closes the window the action was fired in.
 */
class CloseWindowAction implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        Window window = source instanceof Window ? (Window) source
                : source instanceof Component ? SwingUtilities.getWindowAncestor((Component) source) : null;
        ComponentUtils.closeWindow(window);
    }
}

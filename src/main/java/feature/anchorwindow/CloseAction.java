/*
 * Closes the window an action event comes from: the source itself when it is a window, otherwise
 * the window that holds the source component.
 */
package feature.anchorwindow;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.SwingUtilities;

import trader.action.ActionBase;
import trader.common.tag.Tag;

/**
 * Close button of the anchor window: closes the window the button sits in.
 */
class CloseAction extends ActionBase {
    final AnchorWindowFeature feature;

    CloseAction(AnchorWindowFeature feature, Tag tag) {
        super(tag);
        this.feature = feature;
    }

    @Override
    protected void perform(ActionEvent e) {
        Object source = e.getSource();
        // A source that is neither a Window nor a Component, or a component not yet placed in a
        // window, yields null, so nothing is closed.
        Window window = source instanceof Window ? (Window) source
                : source instanceof Component ? SwingUtilities.getWindowAncestor((Component) source) : null;
        if (window != null) {
            // Dispose releases the window's native resources rather than only hiding it.
            window.dispose();
        }
    }
}

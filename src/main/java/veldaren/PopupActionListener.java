/*
 * Hides a WindowConfigurer's popup in answer to its action events. Events from the details control
 * and the check box are ignored. The fired flag is shared with the CloseHandler built in
 * initialize, and DeferredPopupHide reads it through this listener. When frames are decorated and
 * the popup window's root pane uses BladeRootPaneUI, hiding is queued on the event thread so the
 * flag and the closing state can be checked first.
 */
package veldaren;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.JRootPane;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import veldaren.plaf.BladeRootPaneUI;

/**
 * Hides a {@code WindowConfigurer}'s popup when one of its actions fires.
 */
class PopupActionListener implements ActionListener {

    final WindowConfigurer popup;
    final AtomicBoolean fired;

    /**
     * Constructs a new {@code PopupActionListener}.
     */
    PopupActionListener(WindowConfigurer owner, AtomicBoolean committed) {
        this.popup = owner;
        this.fired = committed;
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // Once the shared flag is true, no further event hides anything.
        if (fired.get())
            return;

        // Events from the details control and the check box leave the popup open.
        if (evt.getSource() == WindowConfigurer.modelOf(popup).getDetailsControl())
            return;

        if (evt.getSource() == WindowConfigurer.modelOf(popup).getCheckBox())
            return;

        if (JFrame.isDefaultLookAndFeelDecorated()
                && WindowConfigurer.popupOf(popup) != null
                && WindowConfigurer.popupOf(popup).getPopupWindow() instanceof RootPaneContainer) {
            JRootPane pane = ((RootPaneContainer)WindowConfigurer.popupOf(popup).getPopupWindow()).getRootPane();
            // The UI is kept only if it is a BladeRootPaneUI; any other UI, or no root pane, takes
            // the immediate path below.
            BladeRootPaneUI ui = pane == null
                    ? null
                    : (BladeRootPaneUI)((pane.getUI() instanceof BladeRootPaneUI)
                            ? pane.getUI()
                            : null);

            if (ui != null) {
                // hide later, after checking the root pane UI's state
                Runnable invoke = new DeferredPopupHide(this, ui, WindowConfigurer.popupOf(popup));
                SwingUtilities.invokeLater(invoke);
                return;
            }
        }

        // Without a BladeRootPaneUI to consult, the popup is hidden at once.
        WindowConfigurer.popupOf(popup).hidePopup();
    }
}

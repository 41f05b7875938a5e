/*
 * Binds Escape to hiding the dialog the pane belongs to.
 */
package feature.optionchain.ui;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import veldaren.sidecar.SidecarDialog;
import veldaren.sidecar.SidecarRootPane;

/**
 * The root pane of a sidecar that the Escape key closes.
 */
public class EscapeCloseRootPane extends SidecarRootPane {
    private static final long serialVersionUID = 1L;
    private static final String CANCEL = "cancelSidecar";

    public EscapeCloseRootPane(final SidecarDialog dialog) {
        super(dialog);
        // The focused-window condition makes Escape fire while any component inside the dialog has
        // focus, not only the root pane itself.
        getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), CANCEL);
        getActionMap().put(CANCEL, new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                // The dialog is only hidden, not disposed, so it can be shown again.
                dialog.setVisible(false);
            }
        });
    }
}

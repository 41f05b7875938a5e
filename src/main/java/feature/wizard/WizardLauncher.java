package feature.wizard;

import java.awt.Component;
import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Opens a wizard in its dialog, placed over the window of the component the wizard was started
 * from.
 */
public final class WizardLauncher {

    private WizardLauncher() {
    }

    /**
     * Shows the wizard's dialog. The context is the window or component the wizard was started
     * from; any other context, null among them, leaves the dialog without an owner.
     */
    public static WizardDialog launch(Wizard wizard, Object context) {
        Window owner = null;
        if (context instanceof Window) {
            owner = (Window) context;
        } else if (context instanceof Component) {
            owner = SwingUtilities.getWindowAncestor((Component) context);
        }
        WizardDialog dialog = new WizardDialog(owner, wizard);
        dialog.pack();
        dialog.setLocationRelativeTo(owner);
        dialog.setVisible(true);
        return dialog;
    }
}

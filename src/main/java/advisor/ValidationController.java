/*
 * Opens the dialog that validates a form's allocation groups and profiles against the session's
 * allocations from the client context. validate delegates to showValidationWindow, which builds
 * the dialog, packs it, configures its root pane, centres it and shows it. Each call replaces the
 * stored dialog.
 */
package advisor;

import javax.swing.RootPaneContainer;

import jclient.ClientContext;

import ji18n.Language;

import jutils.BaseDialog;
import jutils.StringUtils;

import trader.common.ComponentUtils;

public class ValidationController {
    private final ClientContext client;

    private BaseDialog validationWindow;

    public ValidationController() {
        client = ClientContext.instance();
    }

    public Account2 getSession() {
        return client.allocations();
    }

    /** The groups and profiles the dialog validates: the session's allocations. */
    public Account2 getModel() {
        return getSession();
    }

    public void showValidationWindow(AllocationInputs listener) {
        this.validationWindow = new ValidateGroupsDialog(this,
                this.client.getMainFrame(), listener, Language.get("Validate"));
        this.validationWindow.pack();
        // The root pane is configured after pack, so it sees the dialog at its final size before
        // centring.
        ComponentUtils.configureRootPane((RootPaneContainer) this.validationWindow);
        StringUtils.center(this.validationWindow);
        this.validationWindow.setVisible(true);
    }

    /** Validates the form's groups and profiles in the validation window. */
    public void validate(AllocationInputs form) {
        showValidationWindow(form);
    }

    /**
     * A static accessor that gives code holding a controller its client context.
     */
    static ClientContext getClient(ValidationController controller) {
        return controller.client;
    }
}

package pelbetec;

import java.awt.Component;

import jclient.AppContext;
import jclient.ApplicationMode;
import jclient.ClientContext;

import trader.workspace.predefined.bundle.WorkspaceTemplate;

/**
 * Opens a predefined workspace: the session switches to the workspace named by the template,
 * saving the current one first unless the alternate action (save false) is run.
 */
public class OpenWorkspaceTemplateAction extends HotkeyAction {
    private static final long serialVersionUID = 1L;

    private final WorkspaceTemplate template;
    private final boolean save;

    public OpenWorkspaceTemplateAction(WorkspaceTemplate template, boolean save) {
        super(template.getTitle(), true, ApplicationMode.UNKNOWN);
        this.template = template;
        this.save = save;
    }

    @Override
    public void execute(ClientContext context, Component source) throws ActionException {
        AppContext.getInstance().switchWorkspace(template.getTitle().getKey(), save);
    }
}

package trader.workspace;

import java.io.File;

import belvalio.Settings;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The workspace service of the session. */
public class WorkspaceManager implements FactoryService {
    private volatile ClientContext context;

    public WorkspaceManager(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }

    /** Readies opening a workspace: makes sure the folder workspaces are saved in exists. */
    public void prepare() {
        File folder = new File(Settings.getUserDirectory(), Settings.WORKSPACES_DIR);
        if (!folder.isDirectory() && !folder.mkdirs()) {
            jutils.ClientUtils.warn("Unable to create the workspaces folder " + folder);
        }
    }

    /** The workspace the session shows. */
    public Workspace getCurrentWorkspace() {
        return WorkspaceUtils.currentWorkspace();
    }
}

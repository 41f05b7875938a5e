package trader.workspace;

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

    /** The workspace the session shows. */
    public Workspace getCurrentWorkspace() {
        return WorkspaceUtils.currentWorkspace();
    }
}

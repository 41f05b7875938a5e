package jclient;

/** What a page table reaches for its column and layout work: the session and its layout editor. */
public class TableControl {
    private final LayoutEditor layoutEditor = new LayoutEditor();

    /** The session the table is shown in. */
    public ClientContext getClient() {
        return ClientContext.instance();
    }

    public LayoutEditor getLayoutEditor() {
        return layoutEditor;
    }

    /** The executor the table work runs on: the session's. */
    public java.util.concurrent.Executor getExecutor() {
        return getClient().getExecutor();
    }

    /** The settings side of the table services: these services. */
    public TableControl getSettings() {
        return this;
    }

    /** The session's layouts. */
    public jtable.layout.LayoutService getLayoutManager() {
        return getClient().getLayoutManager();
    }
}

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
}

package scanner.sidecar;

/**
 * Replaces the content a sidecar scanner tab shows by a new one: the new content takes the tab,
 * and the old one is left to be dropped.
 */
public class ContentReplaceAction implements Runnable {
    private final SidecarScannerContent newContent;
    private final SidecarScannerContent oldContent;
    private SidecarScannerTab tab;

    public ContentReplaceAction(SidecarScannerContent newContent, SidecarScannerContent oldContent) {
        this.newContent = newContent;
        this.oldContent = oldContent;
    }

    public SidecarScannerContent getNewContent() {
        return newContent;
    }

    public SidecarScannerContent getOldContent() {
        return oldContent;
    }

    /** The tab the replacement is done in. */
    void setTab(SidecarScannerTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        if (tab == null) {
            return;
        }
        newContent.setTabView(tab);
        tab.setContent(newContent);
    }
}

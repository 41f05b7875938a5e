package scanner.sidecar;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.AbstractContent;

import trader.tab.Tab;

/**
 * A tab of the scanner sidecar: its scanners stacked as rows, in the order they were added.
 */
public class SidecarScannerTab extends Tab {
    private static final long serialVersionUID = 1L;

    /** Copy-on-write, so rows can be added or removed while callers walk them. */
    private final List<SidecarScannerTabRow> rows = new CopyOnWriteArrayList<>();

    public SidecarScannerTab(AbstractContent content) {
        super(content);
    }

    /** Where a tab is shown. */
    public final class Host {
        /** The window that holds the tab; null while the tab is not in a window. */
        public java.awt.Window getOwner() {
            return javax.swing.SwingUtilities.getWindowAncestor(SidecarScannerTab.this);
        }
    }

    /** Where the tab is shown: its owner is the window that holds it. */
    public Host getHost() {
        return new Host();
    }

    /** The sidecar scanner content the tab shows now; the one it was made with until replaced. */
    private volatile SidecarScannerContent shownContent;

    /** The sidecar scanner content shown; null when the tab shows another kind of content. */
    public SidecarScannerContent getScannerContent() {
        if (shownContent != null) {
            return shownContent;
        }
        return getContent() instanceof SidecarScannerContent ? (SidecarScannerContent) getContent() : null;
    }

    /** Shows the content in the tab, e.g. once it was loaded or a template was applied to it. */
    public void setContent(SidecarScannerContent content) {
        shownContent = content;
        revalidate();
        repaint();
    }

    /** Replaces the shown content by the action's new content, on the event thread. */
    public void replaceContent(SidecarScannerContent current, ContentReplaceAction action) {
        if (current != getScannerContent() && getScannerContent() != null) {
            return;
        }
        action.setTab(this);
        javax.swing.SwingUtilities.invokeLater(action);
    }

    /** Whether the tab is shown compact, with its row tables' headers kept plain. */
    private volatile boolean compact;

    public boolean isCompact() {
        return compact;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    /** The rows in display order; the live list. */
    public List<SidecarScannerTabRow> getRows() {
        return rows;
    }

    public void addRow(SidecarScannerTabRow row) {
        rows.add(row);
        revalidate();
    }

    public void removeRow(SidecarScannerTabRow row) {
        if (rows.remove(row)) {
            row.stopObserving();
            revalidate();
        }
    }
}

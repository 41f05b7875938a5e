package feature.sidecar;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

/**
 * Sidecar content that shows its lists as tabs. Tabs are registered by title with a factory for
 * their component; after a change the tabs are rebuilt and the sidecar window is packed to fit
 * them, keeping the selected tab when it is still there.
 */
class TabbedListContent extends JPanel {
    private final Window window;
    private final JTabbedPane tabs = new JTabbedPane();
    private final Map<String, Supplier<? extends JComponent>> factories = new LinkedHashMap<>();

    TabbedListContent(Window window) {
        super(new BorderLayout());
        this.window = window;
        add(tabs, BorderLayout.CENTER);
    }

    /** Adds or replaces the tab with the given title; the tabs are rebuilt later on the EDT. */
    void putTab(String title, Supplier<? extends JComponent> factory) {
        synchronized (factories) {
            factories.put(title, factory);
        }
        repack();
    }

    /** Removes the tab with the given title, if there is one. */
    void removeTab(String title) {
        boolean removed;
        synchronized (factories) {
            removed = factories.remove(title) != null;
        }
        if (removed) {
            repack();
        }
    }

    /** Rebuilds the tabs and packs the window once the current events are handled. */
    void repack() {
        SwingUtilities.invokeLater(new SidecarRepackTask(this));
    }

    /** Recreates every tab from its factory, in registration order. */
    void buildTabs() {
        int selectedIndex = tabs.getSelectedIndex();
        String selected = selectedIndex >= 0 ? tabs.getTitleAt(selectedIndex) : null;
        Map<String, Supplier<? extends JComponent>> snapshot;
        synchronized (factories) {
            snapshot = new LinkedHashMap<>(factories);
        }
        tabs.removeAll();
        for (Map.Entry<String, Supplier<? extends JComponent>> entry : snapshot.entrySet()) {
            tabs.addTab(entry.getKey(), entry.getValue().get());
        }
        int index = selected == null ? -1 : tabs.indexOfTab(selected);
        if (index >= 0) {
            tabs.setSelectedIndex(index);
        }
    }

    int getTabCount() {
        return tabs.getTabCount();
    }

    static Window getWindow(TabbedListContent content) {
        return content.window;
    }
}

package jclient;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

import belvalio.desktoptab.DesktopTabConfiguration;

import feature.tabs.TabEntry;

/**
 * The menu of the desktop tabs the user closed, newest first, as the settings keep them. Picking
 * one reopens it through the listener set on the menu.
 */
public class ClosedTabsMenu extends JMenu {
    private static final long serialVersionUID = 1L;

    private final ClientContext context;
    private final List<TabEntry> entries = new ArrayList<>();
    private transient java.util.function.Consumer<TabEntry> reopener;
    private transient TabEntry latest;

    public ClosedTabsMenu(ClientContext context) {
        super("Closed Tabs");
        this.context = context;
    }

    /** Where picked entries go to be reopened. */
    public void setReopener(java.util.function.Consumer<TabEntry> reopener) {
        this.reopener = reopener;
    }

    /** Lists the closed tabs again from the settings, newest first. */
    public void rebuild() {
        entries.clear();
        removeAll();
        List<DesktopTabConfiguration> closed = context.getSettings().getClosedTabs();
        for (int i = closed.size() - 1; i >= 0; i--) {
            DesktopTabConfiguration tab = closed.get(i);
            String name = tab.getConfiguration().getTabName();
            TabEntry entry = new TabEntry(name, tab.getConfiguration().getDisplayName());
            entries.add(entry);
            JMenuItem item = new JMenuItem(entry.getTitle());
            item.addActionListener(e -> {
                if (reopener != null) {
                    reopener.accept(entry);
                }
            });
            add(item);
        }
        setEnabled(!entries.isEmpty());
    }

    /** The entry of the closed tab of the name; null when it is not listed. */
    public TabEntry findEntry(String name) {
        for (TabEntry entry : entries) {
            if (entry.getName() != null && entry.getName().equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /** Marks the entry as the one closed last, shown in bold. */
    public void markLatest(TabEntry entry) {
        this.latest = entry;
        for (int i = 0; i < getItemCount(); i++) {
            JMenuItem item = getItem(i);
            if (item != null) {
                boolean isLatest = entry != null && i < entries.size() && entries.get(i).equals(entry);
                item.setFont(item.getFont().deriveFont(isLatest ? java.awt.Font.BOLD : java.awt.Font.PLAIN));
            }
        }
    }

    public TabEntry getLatest() {
        return latest;
    }
}

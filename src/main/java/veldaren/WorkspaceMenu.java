package veldaren;

import java.util.List;

import javax.swing.JMenu;

import jclient.AppContext;
import jclient.ClientContext;

import pelbetec.RowSorter;

import trader.common.tag.Tag;
import trader.workspace.TraderWorkspacesManager;

/**
 * The menu of the user's saved workspaces, in the order the sorter gives; choosing one switches
 * the session to it, and the workspace shown is checked.
 */
public class WorkspaceMenu extends JMenu {

    private final RowSorter sorter;

    protected WorkspaceMenu(Tag title, RowSorter sorter) {
        super(title.getText());
        this.sorter = sorter;
    }

    public static WorkspaceMenu create(Tag title, RowSorter sorter) {
        return new WorkspaceMenu(title, sorter);
    }

    /** Lists the saved workspaces again. */
    public void refresh() {
        removeAll();
        TraderWorkspacesManager.init();
        List<String> names = TraderWorkspacesManager.getWorkspaces();
        sorter.sort(names);
        String current = currentName();
        for (String name : names) {
            javax.swing.JCheckBoxMenuItem item = new javax.swing.JCheckBoxMenuItem(name, name.equals(current));
            item.addActionListener(e -> AppContext.getInstance().switchWorkspace(name, true));
            add(item);
        }
        setEnabled(!names.isEmpty());
    }

    private static String currentName() {
        if (!ClientContext.hasInstance() || ClientContext.getInstance().getWorkspaceManager() == null) {
            return null;
        }
        trader.workspace.Workspace current = ClientContext.getInstance().getWorkspaceManager().getCurrentWorkspace();
        return current == null ? null : current.getName();
    }
}

/*
 * Runs after the table's window loses focus and decides whether the current cell edit ends. With
 * flags present, editing continues only when the focus owner is the editing component and sits in
 * the table's own root pane container, or in a container whose TableView.getOwnerOf result is that
 * container. Otherwise the table's canStopEditing receives the original event and may refuse.
 * Every path clears the table's focus-lost task.
 */
package jtable.basic;

import java.awt.Component;
import java.awt.event.WindowEvent;

import javax.swing.DefaultFocusManager;
import javax.swing.RootPaneContainer;

import trader.common.ComponentUtils;

/*default*/
class WindowLostFocusTask implements Runnable {
    final EditorWindowFocusListener listener;
    final WindowEvent event;

    /*default*/ WindowLostFocusTask(EditorWindowFocusListener _thiz, WindowEvent windowEvent) {
        this.listener = _thiz;
        this.event = windowEvent;
    }

    @Override
    public void run() {
        // Stopping is the default when there is no focus owner or it belongs to an unrelated
        // window.
        boolean stop = true;
        int[] cellFlags = CellContext.getFlags();
        Component component = DefaultFocusManager.getCurrentManager().getFocusOwner();
        if (cellFlags == null || component != null) {
            RootPaneContainer rootPaneContainer = ComponentUtils.getRootPaneContainer(component);
            RootPaneContainer rootPaneContainer2 = ComponentUtils.getRootPaneContainer(this.listener.table);
            if (cellFlags == null || rootPaneContainer != null) {
                Component owner = TableView.getOwnerOf(rootPaneContainer);
                if (cellFlags == null) {
                    stop = TableView.isEditingComponent(owner);
                } else if (owner == rootPaneContainer2 || rootPaneContainer == rootPaneContainer2) {
                    // focus stayed with the table's window: editing goes on if the editor holds it
                    stop = !TableView.isEditingComponent(component);
                }
            }
        }
        if (cellFlags != null) {
            if (!stop) {
                TableView.setFocusLostTask(this.listener.table, null);
                return;
            }
            stop = this.listener.table.canStopEditing(this.event);
        }
        if (stop) {
            this.listener.table.stopCellEditing();
        }
        TableView.setFocusLostTask(this.listener.table, null);
    }
}

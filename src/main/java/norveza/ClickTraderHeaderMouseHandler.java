/*
 * Handles left-button mouse input on the click trader's editable table header, sending it either
 * to an embedded editor component or to the header renderer of the column under the pointer. A
 * press that starts no column resize finds the ClickTraderEditableColumn under the pointer and,
 * when that column accepts editing at the event, records the deepest component of the active
 * component at that point as the editor, forwards the press and consumes it. Drags and the release
 * then go to the recorded editor; the release also clears it. With no editor, drags and releases
 * go to the column's header renderer. The editor slot lives on the header UI and is reached
 * through static accessors of ClickTraderEditableHeaderUI.
 */
package norveza;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;

import norveza.columns.ClickTraderEditableColumn;
import norveza.columns.renders.ClickTraderCellRenderer;

import jtable.basic.IColumn;

import veldaren.plaf.EditableHeaderMouseHandler;

class ClickTraderHeaderMouseHandler extends EditableHeaderMouseHandler {

    /**
     * Header UI that provides both the table reference and the shared editor slot.
     */
    final ClickTraderTable.ClickTraderEditableHeaderUI ui;

    // 将 editorComp 设置到与点击位置相对应的编辑器组件上
    private void setEditorAt(MouseEvent mouseevent) {
        // The point is converted from header coordinates into the active component's coordinates
        // because getDeepestComponentAt searches relative to the component it is given.
        Component compoent = ui.table.model().getSelectionManager().getActiveComponent();
        java.awt.Point point = mouseevent.getPoint();
        java.awt.Point converted = SwingUtilities.convertPoint(ui.table.getTableHeader(), point, compoent);
        // Can store null when nothing lies at the point, in which case forwardToEditor does
        // nothing.
        ClickTraderTable.ClickTraderEditableHeaderUI.setEditorComp(ui, SwingUtilities.getDeepestComponentAt(compoent, converted.x, converted.y));
    }

    // 调用鼠标事件到编辑器上
    private boolean forwardToEditor(MouseEvent mouseEvent) {
        // Returns false when no editor is recorded; the callers here ignore the result.
        if (ClickTraderTable.ClickTraderEditableHeaderUI.getEditorComp(ui) == null)
            return false;
        // The event is rebuilt in the editor's own coordinates so the editor sees positions
        // relative to itself.
        MouseEvent mouseevent1 = SwingUtilities.convertMouseEvent(ui.table.getTableHeader(), mouseEvent,
                ClickTraderTable.ClickTraderEditableHeaderUI.getEditorComp(ui));
        ClickTraderTable.ClickTraderEditableHeaderUI.getEditorComp(ui).dispatchEvent(mouseevent1);
        return true;
    }

    @Override
    public void mousePressed(MouseEvent mouseEvent) {
        if (!SwingUtilities.isLeftMouseButton(mouseEvent))
            return;
        // The superclass runs first so it can start a column resize; the resizing column is
        // checked only afterwards.
        super.mousePressed(mouseEvent);
        // No resize under way: this is the editor path, and the return keeps the editing stop
        // below for resize presses only.
        if (ui.table.getTableHeader().getResizingColumn() == null) {
            ClickTraderEditableColumn column = columnAt(mouseEvent.getPoint());
            if (column != null) {
                if (column.isEditableAt(ui.table, mouseEvent)) {
                    setEditorAt(mouseEvent);
                    forwardToEditor(mouseEvent);
                    mouseEvent.consume();
                }
            }
            return;
        }
        SelectionManagerModel selectionmanagermodel = ui.table.model().getSelectionManager();
        // A resize press while something is being edited stops the edit and clears the slot, so
        // later drag and release events no longer reach the old editor.
        if (selectionmanagermodel.getEditingIndex() >= 0)
        {
            selectionmanagermodel = ui.table.model().getSelectionManager();
            selectionmanagermodel.stopEditing();
            ClickTraderTable.ClickTraderEditableHeaderUI.setEditorComp(ui, null);
        }
    }

    @Override
    public void mouseReleased(MouseEvent mouseEvent) {
        if (!SwingUtilities.isLeftMouseButton(mouseEvent))
            return;
        super.mouseReleased(mouseEvent);
        Component editorComp = ClickTraderTable.ClickTraderEditableHeaderUI.getEditorComp(ui);
        // Without an editor the release goes to the header renderer of the column under the
        // pointer; that renderer is cast to ClickTraderCellRenderer.
        if (editorComp == null) {
            ClickTraderEditableColumn editableColomn = columnAt(mouseEvent.getPoint());
            if (editableColomn != null)
            {
                Component renderer = editableColomn.getHeaderRenderer();
                if (renderer != null)
                {
                    renderer = editableColomn.getHeaderRenderer();
                    ((ClickTraderCellRenderer) renderer).onMouseReleased(mouseEvent);
                }
            }
            return;
        }
        forwardToEditor(mouseEvent);
        // Clearing after forwarding ends the gesture, so the next press must pick its editor
        // again.
        ClickTraderTable.ClickTraderEditableHeaderUI.setEditorComp(ui, null);
    }

    @Override
    public void mouseDragged(MouseEvent mouseEvent) {
        if (!SwingUtilities.isLeftMouseButton(mouseEvent))
            return;
        if (ClickTraderTable.ClickTraderEditableHeaderUI.getEditorComp(ui) == null) {
            ClickTraderEditableColumn column = columnAt(mouseEvent.getPoint());
            if (column != null)
            {
                Component component = column.getHeaderRenderer();
                if (component != null)
                {
                    component = column.getHeaderRenderer();
                    ((ClickTraderCellRenderer) component).onMouseDragged(mouseEvent);
                }
            }
        } else {
            forwardToEditor(mouseEvent);
        }
        // The superclass still handles the drag after forwarding, so header dragging and resizing
        // keep working.
        super.mouseDragged(mouseEvent);
    }

    private ClickTraderEditableColumn columnAt(java.awt.Point point) {
        TableColumnModel columnModel = ui.table.getTableHeader().getColumnModel();
        // getColumnIndexAtX gives -1 outside every column; a found index is used directly to look
        // up the selection manager's column.
        int j = columnModel.getColumnIndexAtX(point.x);
        if (j != -1) {
            IColumn columnObject = ui.table.model().getSelectionManager().getColumns().getColumn(j);
            if (columnObject instanceof ClickTraderEditableColumn)
                return (ClickTraderEditableColumn) columnObject;
        }
        return null;
    }

    private ClickTraderHeaderMouseHandler(final ClickTraderTable.ClickTraderEditableHeaderUI ui) {
        super(ui);
        this.ui = ui;
    }

}

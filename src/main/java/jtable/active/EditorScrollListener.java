/*
 * Reacts to vertical scroll bar changes by stopping the table's cell edit when its editor
 * component opted in through STOP_EDITING_PROPERTY, then asking the tracker for an unforced
 * refresh.
 */
package jtable.active;

import javax.swing.JTable;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;

import jtable.basic.MiscCellEditor;

class EditorScrollListener implements ChangeListener
{
	final VisibilityTracker tracker;
	
	EditorScrollListener(VisibilityTracker summaryModelVisibilityTracker)
	{
		this.tracker = summaryModelVisibilityTracker;
	}

	@Override
	public void stateChanged(ChangeEvent e)
	{
		// The cast holds because this listener is only created for trackers whose trackable is a
		// JTable.
		TableCellEditor editor = tableOf(tracker).getCellEditor();
		if (editor instanceof MiscCellEditor) {
			if (((MiscCellEditor) editor).editorComponent() != null) {
				if (((MiscCellEditor) editor).editorComponent().getClientProperty(
						VisibilityTracker.STOP_EDITING_PROPERTY) == Boolean.TRUE) {
					editor.stopCellEditing();
				}
			}
		}

		tracker.refresh(false);
	}

	private JTable tableOf(VisibilityTracker tracker) {
		return (JTable) tracker.trackable;
	}

}

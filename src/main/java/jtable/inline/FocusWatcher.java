/*
 * Listens for permanent focus changes across the whole application and keeps an inline table's
 * focus column and row selection in step with the component that holds focus. When nothing holds
 * focus, or focus goes to the table itself or its cell editor, the focus column is reset to -1.
 * When focus lands inside an InlineRenderer in this same table, the row under that component is
 * selected and the focused cell is scrolled into view later on the event thread. The constructor
 * registers with the global focus manager, so dispose() must be called to unregister.
 */
package jtable.inline;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.SwingUtilities;

import jtable.basic.TableView;

class  FocusWatcher implements PropertyChangeListener {
	private static final
	String FOCUS_PROPERTY = "permanentFocusOwner";
	private final
	  KeyboardFocusManager focusManager;
   final InlineTableView table;

	public FocusWatcher(InlineTableView table) {
      this.table = table;
		focusManager =
			KeyboardFocusManager.getCurrentKeyboardFocusManager();
		focusManager.addPropertyChangeListener(
			FOCUS_PROPERTY,
			this);
	}

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	  
		Component current = 
			focusManager.getPermanentFocusOwner();
		
		if (current == null) {
		  InlineTableView.setFocusColumn(this.table, -1);
			return;
		}
		
		if (current == InlineTableView.getTable(this.table)) {
		  InlineTableView.setFocusColumn(this.table, -1);
			return;
		}
		
		if (current == InlineTableView.getTable(this.table).getEditorComponent()) {
		  InlineTableView.setFocusColumn(this.table, -1);
			return;
		}
		
		
		TableView table0 = (TableView) SwingUtilities.getAncestorOfClass( TableView.class, current);
		
		// Focus in another table, or outside any table, leaves the state unchanged.
		if (table0 != InlineTableView.getTable(this.table)) {
			return;
		}
		
		Component focusCmp = 
			SwingUtilities.getAncestorOfClass( InlineRenderer.class, current);
		
		if (focusCmp == null) {
			return;
		}
		
		Point focusCompPoint = current.getLocation();
		
		
		focusCompPoint.y -= 5;
		
		Point rendLoc = SwingUtilities.convertPoint(
				current.getParent(), focusCompPoint, InlineTableView.getTable(this.table));

		int row = InlineTableView.getTable(this.table).rowAtPoint(rendLoc);
		InlineTableView.setFocusColumn(this.table, InlineTableView.getTable(this.table).getColumnModel().getSelectionModel().getLeadSelectionIndex());
		
		InlineTableView.updateFocus(this.table);	
		

		// rowAtPoint gives -1 for a point off the table; the selection is changed only for a valid
		// row that is not already selected.
		if ((row >= 0) && (row < InlineTableView.getTable(this.table).getRowCount()) &&
				(InlineTableView.getTable(this.table).getSelectedRow() != row)) {
			
			InlineTableView.getTable(this.table).getSelectionModel().setSelectionInterval( row, row);
		}
		
		SwingUtilities.invokeLater(new FocusedCellScroller(this, row));
	}
	public void dispose() {
		focusManager.removePropertyChangeListener(
			FOCUS_PROPERTY,
			this);
	}
}

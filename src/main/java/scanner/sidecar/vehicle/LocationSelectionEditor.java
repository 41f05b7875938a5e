package scanner.sidecar.vehicle;

import javax.swing.SwingUtilities;

import jutils.ArString;

import veldaren.switchcomponent.SwitchModel;

/**
 * Edits the location selection of a sidecar filter panel through a switch: it remembers the
 * selection the edit started from, so it can be put back, and hands a finished selection to the
 * panel. Each step runs on the event thread.
 */
class LocationSelectionEditor {

	/** Shows a selection in the switch. */
	interface Selector {
		void select(ArString values);
	}

	final SidecarFilterPanel panel;
	final Selector selector;
	/** The selection when the edit started. */
	ArString savedSelection = new ArString();

	LocationSelectionEditor(SidecarFilterPanel panel, SwitchModel model) {
		this.panel = panel;
		this.selector = model::setSelection;
		this.savedSelection = model.getSelection();
	}

	/** Remembers the switch's selection as the one to go back to. */
	void save(ArString selection) {
		savedSelection = selection == null ? new ArString() : selection;
	}

	/** Shows the remembered selection again, e.g. when the edit is cancelled. */
	void restore() {
		SwingUtilities.invokeLater(new ApplyStoredValueTask(this));
	}

	/** Shows the remembered selection again after the panel was rebuilt. */
	void reapply() {
		SwingUtilities.invokeLater(new ReapplyStoredValueTask(this));
	}

	/** Clears the selection in the switch. */
	void clear() {
		SwingUtilities.invokeLater(new ClearFilterTask(this));
	}

	/** Shows the selection in the switch. */
	void show(ArString selection) {
		SwingUtilities.invokeLater(new SetTextTask(this, selection));
	}

	/** Hands the finished selection to the panel and its template. */
	void commit(ArString selection) {
		savedSelection = selection;
		SwingUtilities.invokeLater(new RefreshPanelTask(this, selection));
	}
}

/*
 * Adds a Delete entry to the popup menu of the veldaren FileChooser's file list, and a Delete key
 * binding on the chooser. The menu item starts disabled and is passed, with the chooser, to a
 * FileChooserListener registered for SelectedFileChangedProperty. performDelete gives package
 * classes a route into the private deletion, which confirms, deletes the selected file, rescans
 * the directory and clears the selection.
 */
package com.ib.chart;

import feature.messages.Messages;

import java.io.File;

import javax.swing.Action;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;

import ji18n.Language;

import veldaren.FileChooser;

import trader.common.ComponentUtils;

public class DeletableFileChooser extends FileChooser {

	public DeletableFileChooser(String id) {
		super(id);
		installDeleteMenuItem();
		installDeleteKeyBinding();
	}
	
	private void installDeleteMenuItem() {
		JList<?> list = ComponentUtils.findComponent(JList.class, this, "Enabled", Boolean.valueOf(true));
		JPopupMenu popup = list.getComponentPopupMenu();
		JMenuItem menuItem = new JMenuItem(Language.get("Delete"));
		menuItem.addActionListener(new AwayConnectionListener(this));
		menuItem.setEnabled(false);
		addPropertyChangeListener("SelectedFileChangedProperty", new FileChooserListener(this, menuItem));
		popup.add(menuItem);
	}
	
	private void installDeleteKeyBinding() {
		Action delAction = new DateSpinnerConfig(this);
		String ACTION_KEY = "delAction";
		getActionMap().put(ACTION_KEY, delAction);
		// WHEN_IN_FOCUSED_WINDOW lets the Delete key fire while any component in the chooser's
		// window has focus, not only the chooser itself.
		InputMap inputMap = getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
		inputMap.put(KeyStroke.getKeyStroke("DELETE"), ACTION_KEY);
	}

	private void deleteSelectedFile() {
		File selectedFile = getSelectedFile();
		boolean guardFlag = ChartWindow.isGuardFlag();
		if (guardFlag || selectedFile != null) {
			boolean emptyPath = selectedFile.getPath().isEmpty();
			if (guardFlag || !emptyPath) {
				if (guardFlag || confirmDelete()) {
					if (!guardFlag) {
						// With the guard flag set, the file stays on disk, but the listing is
						// still rescanned and the selection cleared.
						selectedFile.delete();
					}
					rescanCurrentDirectory();
					// Resetting the selection to an empty path makes a repeated Delete stop at the
					// empty-path check, so it does not prompt again for a file that is gone.
					setSelectedFile(new File(""));
				}
			}
		}
	}

	private boolean confirmDelete() {
		boolean guardFlag = ChartWindow.isGuardFlag();
		boolean showMsgEnabled = Messages.DELETE_FILE.isEnabled();
		if (guardFlag) {
			return showMsgEnabled;
		}
		// When the DELETE_FILE message is turned off, the deletion goes ahead without asking.
		if (showMsgEnabled) {
			return Messages.DELETE_FILE.confirm();
		}
		return true;
	}

	static void performDelete(DeletableFileChooser chooser) {
		chooser.deleteSelectedFile();
	}
}

package com.ib.nia.omed.view.menu;

import com.ib.jolt.gui.components.FontChangeListenerDialog;
import com.ib.jolt.gui.fonts.FontMgrIf;

import java.awt.Window;

/**
 * The pacing dialog of the settings menu: it follows font changes and keeps its size fitted to its
 * contents.
 */
class PacingDialog extends FontChangeListenerDialog {

	final SettingsMenu owner;

	PacingDialog(SettingsMenu owner, FontMgrIf fontMgr, Window parent, String title, ModalityType modality) {
		super(fontMgr, parent, title, modality);
		this.owner = owner;
		setDefaultCloseOperation(HIDE_ON_CLOSE);
	}

	@Override
	public void onFontChanged(FontMgrIf manager) {
		super.onFontChanged(manager);
		pack();
	}
}

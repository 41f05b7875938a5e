package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.components.JWindowPopup;
import com.ib.jolt.util.Destroyables;

import java.awt.Component;
import java.awt.Point;

/**
 * A popup window for displaying content.
 */
class CustomContentPopup extends JWindowPopup {

	/** Content released on dispose while the owner still holds it */
	final CustomPopupContent content;
	/** Owner */
	final CustomSelectionControl owner;
	/** Optional on close callback */
	final Runnable onClose;

	/**
	 * Constructor
	 * @param content the comp to display in the popup
	 * @param onHide the hide callback passed to the popup
	 */
	CustomContentPopup(
			CustomSelectionControl owner,
			Component invoker,
			CustomPopupContent content,
			Point offset,
			Runnable onHide,
			CustomPopupContent sectionPanel
			, Runnable onClose) {
		super(invoker, content, offset, onHide);
		this.owner = owner;
		// The stored content is sectionPanel, not the displayed content passed to the superclass.
		this.content = sectionPanel;
		this.onClose = onClose;
	}

	@Override
	public void onDispose() {
		int stateFlag = CustomSelectionControl.getStateFlag();
		if (stateFlag != 0) {
			// Identity check, so content the owner holds from a later popup is not destroyed.
			if (content == owner.popupContent) {
				Destroyables.silentDestroy(owner.popupContent);
				owner.popupContent = null;
			}
			super.onDispose();
		}
		// With a zero state onClose is run unchecked and must be non-null.
		if (stateFlag != 0 ? onClose != null : true)
			onClose.run();
	}
}

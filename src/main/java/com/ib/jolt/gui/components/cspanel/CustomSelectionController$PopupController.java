/*
 * Toggles a selection control's popup. A call while a window is open disposes it and releases the
 * control's popup cleanup instead of opening another. This controller is also handed to the window
 * factory as a Runnable, whose run clears the remembered window.
 */
package com.ib.jolt.gui.components.cspanel;

import com.ib.jolt.gui.components.JWindowPopup;
import com.ib.jolt.util.Destroyables;
import com.ib.jolt.util.DontObfuscate;

import java.awt.Point;

import javax.swing.JComponent;

@DontObfuscate
public class CustomSelectionController$PopupController<DESCRIPTOR extends CustomItemDescriptor, T>
	implements Runnable
{
	
	protected final CustomSelectionControl<DESCRIPTOR, T> ctrl_;
	
	protected JWindowPopup<?> popupWindow_;
	
	
	public CustomSelectionController$PopupController(CustomSelectionControl<DESCRIPTOR, T> csCtrl_) {
		this.ctrl_ = csCtrl_;
	}
	

	protected void openPopup(JComponent anchorComponent_, Point anchorPoint_) {
		// A second open acts as a close.
		if (popupWindow_ != null) {
			popupWindow_.dispose();
			Destroyables.silentDestroy(ctrl_.popupDestroyable);
			ctrl_.popupDestroyable = null;
			popupWindow_ = null;
			
			return;
		}
		
		popupWindow_ = ctrl_.createPopupWindow(anchorComponent_, anchorPoint_, this);
		
		// The factory may return null; then nothing is shown and onPopupOpening is not called.
		if (popupWindow_ == null)
			return;
		
		ctrl_.onPopupOpening();
		
		popupWindow_.setVisible(true);
	}
	

	/**
	 * Forgets the popup window when it is closed
	 */
	@Override
	public void run() {
		popupWindow_ = null;
	}

}

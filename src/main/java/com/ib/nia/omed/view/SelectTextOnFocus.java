package com.ib.nia.omed.view;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.StringUtils;

/*
 * This is a helper class for focusGained() implementation of a FocusListener that selects the
 * whole text for component.  
 */
class SelectTextOnFocus extends FocusAdapter {

	final EditRow owner;
	final EditorPanel editField;
	
	SelectTextOnFocus(EditRow owner, EditorPanel editField) {
		this.owner = owner;
		this.editField = editField;
	}
	
	/**
	 * Selects the owner's text field from 0 to its length; empty text leaves the selection
	 * unchanged.
	 */
	@Override
	public void focusGained(FocusEvent e) {
    StringUtils[] stat = ViewFonts.getState();
    String text = EditRow.textFieldOf(owner).getText();
    if (stat == null) {
      if (text == null) {
      	return;
      }
    }
    if(text.length() > 0) {
      EditRow.textFieldOf(owner).setSelectionStart(0);
      EditRow.textFieldOf(owner).setSelectionEnd(text.length());
    }

	}
}

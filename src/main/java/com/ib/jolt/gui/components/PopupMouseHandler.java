package com.ib.jolt.gui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;

/**
 * Catches the mouse on the transparent part of an overlay layer: clicks there do not reach the
 * frame below, and a press gives the focus back to the popup.
 */
class PopupMouseHandler extends MouseAdapter
{
	private final JFrame frame;
	private final OverLayPopup popup;
	
	PopupMouseHandler(JFrame frame, OverLayPopup popup)
	{
		this.frame = frame;
		this.popup = popup;
	}
	
	@Override
	public void mousePressed(MouseEvent e)
	{
		e.consume();
		if (!frame.isActive())
			frame.toFront();
		popup.refreshFocus();
	}
	
	@Override
	public void mouseClicked(MouseEvent e)
	{
		e.consume();
	}
	
	@Override
	public void mouseReleased(MouseEvent e)
	{
		e.consume();
	}
}

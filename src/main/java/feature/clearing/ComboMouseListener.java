/*
 * Handles mouse presses in the clearing combo popup. It finds the allocation matcher for the
 * combo's source and, when the press is clickable, opens advisor setup and stops there. Otherwise
 * the popup's default press handling runs, and presses on a JButton also schedule a corpEventsKey
 * task after a delay of 100.
 */
package feature.clearing;

import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.plaf.basic.BasicComboPopup;

import jutils.StringUtils;

import twslaunch.jutils.thread.DelayedTask;

class ComboMouseListener extends ClearingComboPopup.PressHandler
{
	final private ClearingComboPopup	popup;
	
	/**
	 * PressHandler is an inner class of ClearingComboPopup, so it must be built against a popup
	 * instance through popup.super().
	 */
	ComboMouseListener( final ClearingComboPopup popup)
	{ popup.super(); this.popup = popup; }
	
	public void mousePressed( MouseEvent e)
	{
		final ClearingComboBox			combo = (ClearingComboBox)ClearingComboPopup.comboOf( popup);
		final StringUtils[]				flags = ClearingStatus.getFlags();
		final AllocationMatcher			matcher = ClearingComboPopup.getSettings().allocations().matchers().matcherFor(
												combo.getSource());
		final boolean					clickable = ClearingCellRenderer.isClickable( matcher, e);
		
		if ( flags == null )
		{
			if ( clickable )
			{
				feature.advisorsetup.AdvisorSetupAction.openFromSelection( matcher, e);
				return;
			}
			
			super.mousePressed( e);
			if ( e.getSource() instanceof JButton)
			{ DelayedTask.runLater( 100, new corpEventsKey( this, e)); }
		}
		else
		{ DelayedTask.runLater( clickable ? 1 : 0, new corpEventsKey( this, e)); }
	}
}

/*
 * Blotter hotkey action that applies a ThreadStateGuard built on this action to the selected rows.
 * It is applicable only in the BLOTTER context. It is enabled when the selection array is null, or
 * when every row holds an open OMS order that OmsCrossType reports crossable.
 */
package pelbetec;

import norrivio.attribs.blotter.OmsCrossType;

import java.awt.Component;

import jclient.ApplicationMode;
import jclient.ClientContext;

import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import trader.common.tag.Tags;

public class CreateCrossTicketAction extends HotkeyAction implements HotkeyTarget {

	@Override
	public String getTooltip() {
		return Tags.CREATE_CROSS_TICKET.getText();
	}

	public CreateCrossTicketAction() {
		super(Tags.CREATE_CROSS_TICKET.getText(), ApplicationMode.TRADING);
	}

	@Override
	public void execute(ClientContext clientCtx, Component component) throws ActionException{
		applyToSelection(
				component, 
				new ThreadStateGuard(this));
	}

	@Override
	public boolean isEnabled(SelectionGroup group) {
		// Starts true, so a null array enables the action; an empty array also leaves it true
		// because the loop never runs.
		boolean crossTicketAllowed = true;
		HotkeySelection2[] rows = group.getSelections();
		if (rows==null) return crossTicketAllowed;
		
		// Every selected row must carry an order that can be crossed
		for (HotkeySelection2 row : rows) {
			// Any row without an order, with a non-OMS order, or with a closed or non-crossable
			// OMS order sets false and stops the loop. For example, rows holding a crossable open
			// OMS order and then a non-OMS order yield true and then false.
			crossTicketAllowed = row.hasOrder();
			if (crossTicketAllowed) {
				if (row.getOrder()
						.isOmsOrder()) {
					crossTicketAllowed = 
							row.getOrder()
							.isOpen()? 
									OmsCrossType.isCrossable(row.getOrder()) :
										false;
				} else {
					crossTicketAllowed = false;
				}
			}
			if (!crossTicketAllowed) {
				break;
			}
		}
		
		return crossTicketAllowed;
	}

	@Override
	public boolean isApplicable(SelectionGroup group) {
		return group.getContext()==Context.BLOTTER;
	}

}

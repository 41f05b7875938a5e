/*
 * Base for hotkey actions that open a roll builder for either the puts or the calls of a combo
 * option position. Subclasses supply the option right and the sidecar usage. isApplicable accepts
 * only a single selected option row whose right matches and whose location is a position row or a
 * partition combo-leg row. The combo behind that row must hold at least two legs of that right
 * plus at least one leg of another right. isEnabled adds read-only, close-allowed and
 * order-creation checks on top. execute passes the one selection and a nearby TableView to
 * PositionRolloverSidecarFactory.
 */
package pelbetec;

import java.awt.Component;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JComponent;

import jclient.ApplicationMode;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.page.PositionRow;
import jclient.popup.MenuItems;

import jcolumn.portfolio.PositionView;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;

import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.HotkeyTarget;
import pelbetec.selection.SelectionGroup;

import jtable.basic.TableView;

import feature.combo.roll.PositionRolloverSidecarFactory;

import portfolio.PortfolioPartitionComboLegPositionRow;

import trader.common.tag.Tag;

public abstract class ComboPartialRollBaseAction extends HotkeyAction implements HotkeyTarget, LocationList {
	/**
	 * The option right this action filters on; it is compared both with the selected contract's
	 * right and with each combo leg's right.
	 */
	protected abstract char putOrCall();
	protected abstract PositionRolloverSidecarFactory.SidecarUsage rolloverSidecarUsage();

	public ComboPartialRollBaseAction(Tag actionTag) {
		super(actionTag, ApplicationMode.TRADING);
	}

	@Override
	public boolean isEnabled(SelectionGroup group) {
		if (group.isReadOnly()) return false;
		if (!ClosePositionAction.isAllowed()) return false;
		HotkeySelection2[] selections = group.getRows();
		if (!group.getContext().canCreateOrders() || !isApplicable(group)) return false;
		// isApplicable has already required exactly one row, so in effect this only rejects a lone
		// summary row.
		return selections.length!=1 || !selections[0].isSummary();
	}

	@Override
	public boolean isApplicable(SelectionGroup group) {
		HotkeySelection2[] selections = group.getRows();
		if (selections==null) return false;
		if (selections.length!=1) return false;

		HotkeySelection2 selection = selections[0];
		Contract2 contract = selection.getContract();
		if (!contract.isOption()) return false;
		if (contract.getRight()!=putOrCall()) return false;

		Object locationObj = selection.getLocation();
		if (!(locationObj instanceof ChangeableRow)) return false;

		// A changeable row with no value is never applicable, even if its contract matches.
		if (((ChangeableRow)locationObj).getValue()==null) return false;

		// For a position row, the combo position is found by the row's key in the account's TRADES
		// view of combo positions.
		if (locationObj instanceof PositionRow) {
			var position = client().getPortfolio().getComboPositions().find(
					client().getAccount(), 
					PositionView.TRADES, 
					((PositionRow)locationObj).getKey());
			if (!position.isCombo()) return false;
			return hasUnmatchedLeg(position.getContract().getComboDefinition(), putOrCall());
		} else if (locationObj instanceof PortfolioPartitionComboLegPositionRow) {
			var legPR = (PortfolioPartitionComboLegPositionRow)locationObj;
			var partitionPosition = legPR.getLeg().getPartitionPosition();
			if (!partitionPosition.isCombo()) return false;
			return hasUnmatchedLeg(partitionPosition.getContract().getComboDefinition(), putOrCall());
		}
		return false;
	}
	
	/**
	 * Returns true only when the combo has at least two legs of the given right and at least one
	 * leg of another right. For example, 4 legs with 2 puts gives a count of 2, and 1<2<4 gives
	 * true. 2 legs that are both puts gives 2<2, which is false. 3 legs with one put gives a count
	 * of 1, which is false.
	 */
	private static boolean hasUnmatchedLeg(ComboDefinition cd, char putCall) {
		// Count
		AtomicInteger legCount = new AtomicInteger(0);
		cd.getLegs().forEach(leg->countSameChar(putCall, legCount, leg));
		if (legCount.get()<=1) return false;
		if (legCount.get()<cd.getLegCount()) {
			return true;
		}
		return false;
	}
	
	private static void countSameChar(char putCall, AtomicInteger legCount, ComboLeg leg) {
		if (leg.getRight()==putCall) legCount.incrementAndGet();
	}

	@Override
	public void execute(ClientContext clientCtx, Component component) {
		HotkeySelection2[] selections = getSelections(component);
		TableView tableView = findParent(TableView.class, component);
		// Looks for the table among the component's ancestors first and only then among its
		// descendants.
		if (tableView==null) tableView = findChild(TableView.class, component);
		if (selections==null) return;
		if (selections.length!=1) return;
		if (tableView==null) return;
		var selection = selections[0];
		// Exactly one row and a table are required; the subclass's sidecar usage is passed along
		// with them.
		PositionRolloverSidecarFactory.getInstance().openRollBuilder(selection, tableView, rolloverSidecarUsage());
	}

	@Override
	public void fillPopup(JComponent comp, SelectionGroup group) {
		MenuItems.DEFAULT.fillPopup(comp, group);
	}

}

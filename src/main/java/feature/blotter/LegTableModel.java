/*
 * Builds the table of legs for the away-trade dialog, one DestinationCellRenderer per leg. Rows
 * come either from an order's combo legs or from the leg execution reports found by combo key. In
 * simulated mode each constructor adds at most the first leg. hasOpenLegs then checks the row
 * quantities, where Double.MAX_VALUE marks rows built from an order, which carry no quantity.
 */
package feature.blotter;

import jclient.Order;
import jclient.TraderApp;

import jalrorio.ComboLeg;
import talrenex.DataRow;
import talrenex.ExecTableModel2;
import talrenex.ui.ContractInfoView;
import jfix.FixCharUtil;
import jsecdef.DerivativeCacheEntry;
import jtable.basic.ListTableModel;

class LegTableModel extends ListTableModel<DestinationCellRenderer> {

	final AwayTradeDialog owner;

	private LegTableModel(AwayTradeDialog aOwner, Order aOrder) {
		boolean trading = BlotterManager.isSimulated();
		owner = aOwner;
		for (int i = 0; i < aOrder.getContract().getComboLegs().size(); i ++) {
			ComboLeg leg = aOrder.getContract().getComboLegs().get(i);
			int side = leg.getSide();
			// Outside simulated mode the leg side is first normalised to 1 or 0.
			if (!trading) {
				side = side == 0x01 ? 1 : 0;
			}
			int c = aOrder.getSide();
			if (!trading) {
				// unless the order side is '1' the leg side is flipped
				if (c != 0x31) {
					side = side == 0x00 ? 1 : 0;
				}
				// The FIX side char is '1' for a nonzero side and '2' otherwise. For example, leg
				// side 1 with order side '2' flips to 0 and yields '2'.
				c = side != 0x00 ? 0x31 : 0x32;
			}
			String label = FixCharUtil.sideName((char)c);
			DerivativeCacheEntry d = leg.getDerivative();
			addRow(new DestinationCellRenderer(aOwner, d, d.getDescription(), label, Double.MAX_VALUE, null));
			if (trading) {
				break;
			}
		}
	}

	/**
	 * Outside simulated mode every leg report is added; in simulated mode it returns after the
	 * first row. A missing model is logged with the execution id, and so is a model with no rows
	 * in simulated mode, because the loop never returns.
	 */
	private LegTableModel(AwayTradeDialog aOwner, DataRow aOrderReport) {
		owner = aOwner;
		boolean trading = BlotterManager.isSimulated();
		ExecTableModel2 legsModel = TraderApp.instance().getExecutions().getLegReports().findLegsModel(aOrderReport.getComboKey());
		if (legsModel != null) {
			for (int i = 0; i < legsModel.getRowCount(); i ++) {
				DataRow leg = legsModel.getRow(i).getData();
				String c = FixCharUtil.sideName(leg.getSide());
				addRow(new DestinationCellRenderer(aOwner, new ContractInfoView(leg), leg.getDescription(), c, leg.getQuantity(), null));
				if (trading) {
					return;
				}
			}
			if (!trading) {
				return;
			}
		}
		AwayTradeDialog.getLogger().info("can't find leg report model for " + aOrderReport.getExecId());
	}

	/**
	 * In simulated mode only the first row decides, and it counts as open unless its quantity is
	 * Double.MAX_VALUE. Outside simulated mode any row with Double.MAX_VALUE or a non-positive
	 * quantity gives false. An empty model gives true.
	 */
	private boolean hasOpenLegs() {
		boolean trading = BlotterManager.isSimulated();
		for (Object leg1 : this) {
			double quantity = ((DestinationCellRenderer) leg1).getLegQuantity();
			if (trading) {
				return quantity != Double.MAX_VALUE;
			}
			if (quantity == Double.MAX_VALUE || quantity <= 0D) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The marker arguments of both package constructors are not read; they only reach the private
	 * constructors.
	 */
	LegTableModel(AwayTradeDialog aOwner, Order aOrder, EdtTask aMarker) {
		this(aOwner, aOrder);
	}

	LegTableModel(AwayTradeDialog aOwner, DataRow aOrderReport, EdtTask aMarker) {
		this(aOwner, aOrderReport);
	}

	static boolean hasOpenLegs(LegTableModel aOwner) {
		return aOwner.hasOpenLegs();
	}
}

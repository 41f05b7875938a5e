/*
 * Order row of the rebalance model whose total text is the sum of the target quantities of all
 * transfer rows for the same contract.
 */
package trader.rebalance.data;

import jalrotor.AccountNames;

import jclient.OrderRow;

import jfix.FixDimensionTransferRequest;

import jtable.basic.CellContext;

import jutils.Quantity;

import portfolio.model.TransferRow;

public class RebalanceSummaryRow extends TransferRow {

	@Override
	public RebalanceOrderModel getModel() {
		return (RebalanceOrderModel) super.getModel();
	}

	public RebalanceSummaryRow(RebalanceOrderModel model, FixDimensionTransferRequest entry) {
		super(model, entry);
	}

	/**
	 * Whole sums print as plain integers and others go through the contract's number format.
	 * Example: targets of 10 and 15 give "25", while 10 and 2.5 give 12.5 in that format.
	 */
	public String getTotalText() {
		int[] flags = RebalanceData.getFlags();

		Quantity sum = Quantity.ZERO;
		for (OrderRow row : getModel().getRows()) {
			if(flags == null) {
                if (row instanceof TransferRow)
                {
                    TransferRow t = (TransferRow) row;
                    if (t.getContract().getConid() == getContract().getConid()) sum = sum.add(t.getOrder().getTarget().getQuantity());
                }
			}
		}
		if(flags != null) return Integer.toString(sum.remainder(Quantity.ONE).isZero() ? 1 : 0);
		// whole quantities are shown as integers
		return sum.remainder(Quantity.ONE).isZero() ? Integer
				.toString(sum.intValue()) : AccountNames.getFormat(getContract()).format(sum.getValue());
	}
	
	@Override
	public CellContext getBaseModel() {
		// The base model is the rebalance order model itself.
		return getModel();
	}

}

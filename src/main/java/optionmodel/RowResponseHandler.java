/*
 * Receives the pricing model for a contract and, if its row still exists, attaches the model
 * through the manager and refreshes the row's pane, then cancels itself with the manager's
 * service.
 */
package optionmodel;

import com.ib.jolt.ref.contract.ContractID;
import com.ib.nia.model.PricingModel;
import com.ib.nia.service.ModelRequest;

import java.lang.ref.WeakReference;

import jclient.Contract2;
import jclient.OrderRow;

import jutils.StringUtils;

/**
 * Handler for a ContractID in order to attach the option model to the row.
 */
class RowResponseHandler extends ModelRequest {
	final EquityOptionModelManager manager;
	/**
	 * Weak references let a discarded row or pane be collected while the request is pending, so
	 * either may be null on arrival.
	 */
	final WeakReference rowRef;
	final WeakReference paneRef;

	RowResponseHandler(EquityOptionModelManager m, final ContractID r, WeakReference rRef, WeakReference pRef) {
		super(r);
		this.manager = m;
		this.rowRef = rRef;
		this.paneRef = pRef;
	}

	@Override
	public void onModel(PricingModel model) {
		Contract2 sourceRow = (Contract2) rowRef.get();
		OrderRow pane = (OrderRow) paneRef.get();

		// A collected row gets no model, but the request is still cancelled below.
		if (sourceRow != null) {
			EquityOptionModelManager.attachModel(manager, sourceRow, model);

			if (pane != null)
				EquityOptionModelManager.refreshPane(manager, pane);
			else
				StringUtils.logWarning("EquityOptionModelManager, NiaService: response arrived but Row no longer exisits. EC: " + sourceRow.getKey());
		}

		// stop the callback
		EquityOptionModelManager.getNiaService(manager).cancel(this);
	}
}

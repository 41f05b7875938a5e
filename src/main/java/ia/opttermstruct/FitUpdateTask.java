/*
 * Applies a volatility curve result to the owner's curve store, but only when the result still
 * matches the owner's current key, reference data and mode, and its expiry is one of the owner's
 * expirations. It then stores the curve and a fit under today's date and clears the owner from the
 * pending set.
 */
package ia.opttermstruct;

import com.ib.jolt.ref.IvCurveFit;
import com.ib.nia.refstore.Channel;
import com.ib.nia.refstore.RefStoreData;
import com.ib.nia.service.VolCurveResult;

import feature.volatilitylab.base.CustomDate;

class FitUpdateTask implements Runnable {
	
	final VolCurveResult request;
	final RefStoreData refData;
	final Channel.Mode mode;
	final Owner owner;
	
	FitUpdateTask(Owner owner, VolCurveResult request, RefStoreData refData, Channel.Mode mode) {
		this.owner = owner;
		this.request = request;
		this.refData = refData;
		this.mode = mode;
	}

	@Override
	public void run() {
		// Results that are no longer current are dropped, so an older response cannot overwrite
		// newer data.
		if (!Owner.isCurrent(owner, request.getKey(), refData, this.mode))
			return;

		// The expiry is formatted as a yyyyMMdd string, the form the expirations set is checked
		// against and the fit is stored under.
		String expDate = request.getKey().getExpiry().toYYYYMMDD();
		if (!Owner.expirations(owner).contains(expDate))
			return;

		Owner.curveStore(owner).update(request.getCurve());

		// fall back to a fit built from the result itself
		IvCurveFit ivFit = request.getFit();
		if (ivFit == null)
			ivFit = new ClearingHandler(request);

		Owner.curveStore(owner).putFit(CustomDate.TODAY, expDate, ivFit);

		// Reached only after both checks pass, so an owner whose result was discarded stays
		// pending.
		Owner.pending(owner).remove(owner);
	}
	
}

/*
 * Passes term structure events into the AltaTecPanel model using two AtomicBooleans that are
 * shared with its creator. Events are ignored while active is set. The pending flag is raised
 * during handling and cleared in finally, even when selection throws. A TermStructSelectable is
 * marked selected and applied only when expirationKey.isInSync accepts the model and series;
 * failing that, a FixRequestEntry selects a future.
 */
package ia.opttermstruct;

import ia.gui.futurecontractselector.FixRequestEntry;
import ia.termstruct.TermStructSelectable;

import java.util.concurrent.atomic.AtomicBoolean;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class ThreadSafeListener implements WintabEventListener{
	
	final AtomicBoolean active, pending;
	final ia.altatec.model.AltaTecPanel model;
	final OptionContract2 series;
	final expirationKey owner;

	ThreadSafeListener(expirationKey owner,
			AtomicBoolean active, AtomicBoolean pending,
			ia.altatec.model.AltaTecPanel model, OptionContract2 series) {
		this.owner = owner;
		this.active = active;
		this.pending = pending;
		this.model = model;
		this.series = series;
	}

	@Override
	public void onEvent(WintabEvent t) {
		if (t == null || active.get()) {
			return;
		}
		try {
			pending.set(true);
			if (t instanceof TermStructSelectable && expirationKey.isInSync(model, series)) {
				TermStructSelectable sel = (TermStructSelectable) t;
				sel.setSelected(true);
				model.select(sel);	
			} else {
				if (t instanceof FixRequestEntry) {
					model.selectFuture((FixRequestEntry)t);
				}
			}
		} finally {
			pending.set(false);
		}
	}
}

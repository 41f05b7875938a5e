/*
 * Routes window events to the option contract owner. A null event is ignored. An EC change copies
 * the model's ordinate to the owner. Every other event is skipped once cancelled is set. Otherwise
 * busy stays true while the event is matched by type, marked processed and passed to the owner's
 * apply overload; busy is cleared on every exit.
 */
package ia.opttermstruct;

import ia.gui.futurecontractselector.ContractSettingsTab;

import app.utils.SelectionChangedEvent;

import ia.altatec.model.AltaTecPanel;

import ia.termstruct.TermStructSelectable;

import java.util.concurrent.atomic.AtomicBoolean;

import veldaren.wintab.WintabEvent;
import veldaren.wintab.WintabEventListener;

class WintabEventHandler implements WintabEventListener {
	
	final OptionContract2 owner;
	final AltaTecPanel model;
	final AtomicBoolean cancelled;
	final AtomicBoolean busy;
	final expirationKey presenter;
	
	WintabEventHandler(expirationKey presenter, 
					   OptionContract2 owner, 
					   AltaTecPanel model,
					   AtomicBoolean cancelled,
					   AtomicBoolean busy) {
		this.presenter = presenter;
		this.owner = owner;
		this.model = model;
		this.cancelled = cancelled;
		this.busy = busy;
	}

	@Override
	public void onEvent(WintabEvent e) {
		if (e == null)
			return;
		
		// EC change: take the ordinate from the model and stop here
		if (e.isECChangeEvent()) {
			// This runs before the cancelled check, so ordinate updates still reach the owner
			// after cancellation.
			owner.setOrdinate(model.getOrdinate());
			return;
		}
		
		if (cancelled.get())
			return;
		
		try {
			busy.set(true);
		
			if (e instanceof TermStructSelectable) {
				// If the model and owner are not accepted, the event falls through to the later
				// type checks instead of returning.
				if (expirationKey.accepts(model, owner)) {
					TermStructSelectable ss = (TermStructSelectable) e;
					// Each handled event is marked processed before apply, so it carries that flag
					// even if apply throws.
					ss.setProcessed(true);
					owner.apply((TermStructSelectable) e);
					return;
				}
			}
			
			if (e instanceof SelectionChangedEvent) {
				SelectionChangedEvent sce = (SelectionChangedEvent) e;
				sce.setProcessed(true);
				owner.apply((SelectionChangedEvent) e);
				return;
			}
			
			if (e instanceof ContractSettingsTab) {
				ContractSettingsTab cs = (ContractSettingsTab) e;
				cs.setProcessed(true);
				owner.apply((ContractSettingsTab) e);
				return;
			}
			
		} finally { 
			// The finally block clears busy on every return path and on exceptions. Events of no
			// matching type are left unprocessed.
			busy.set(false);
		}
	}
}

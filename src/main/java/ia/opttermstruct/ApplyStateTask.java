/*
 * Installs a fresh AccessMarkerB for the owner and this contract data and destroys the marker it
 * displaces. It resets the series model to the state's default series when the model lacks the
 * contract, then fires EC_CHANGED.
 */
package ia.opttermstruct;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.Destroyables;

import jclient.Contract2;

import veldaren.wintab.WintabEvent;

class ApplyStateTask implements Runnable {
	
	final Contract2 contractData;
	final OptionContract2 owner;
	
	ApplyStateTask(OptionContract2 owner, Contract2 contractData) {
		this.owner = owner;
		this.contractData = contractData;
	}

	@Override public void run() {
		AccessMarkerB amb = new AccessMarkerB(owner, contractData);
		// getAndSet swaps the marker atomically, so this task destroys only the marker it
		// displaced itself.
		Destroyables.silentDestroy((Destroyable) OptionContract2.markerRef(owner).getAndSet(amb));
		
		// series are only replaced when the contract itself is new
		if (!owner.seriesModel().contains(contractData)) {
			owner.seriesModel().setSeries(owner.getState().getDefaultSeries());
		}

		// Fired after the marker swap and any series reset, so listeners see both.
		owner.fireEvent(WintabEvent.EC_CHANGED);
	}
}

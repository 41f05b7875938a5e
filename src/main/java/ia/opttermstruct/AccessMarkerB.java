package ia.opttermstruct;

import com.ib.jolt.util.Destroyable;
import com.ib.jolt.util.log.LogWriter;

import jclient.Contract2;

/**
 * Marks the contract an option term structure is drawn for: made when the contract is applied, it
 * makes the contract the controller's current one, and is destroyed when the next contract
 * replaces it.
 */
final class AccessMarkerB implements Destroyable {

	private final OptionContract2 owner;
	private final Contract2 contract;
	private volatile boolean destroyed;

	AccessMarkerB(OptionContract2 owner, Contract2 contract) {
		this.owner = owner;
		this.contract = contract;
		owner.setContract(contract);
		LogWriter.Debug(this, "contract applied", contract);
	}

	Contract2 getContract() {
		return contract;
	}

	boolean isDestroyed() {
		return destroyed;
	}

	/** Clears the controller's contract only while no newer marker replaced this one. */
	@Override
	public void destroy() {
		if (destroyed) {
			return;
		}
		destroyed = true;
		Object current = OptionContract2.markerRef(owner).get();
		if (current == null || current == this) {
			owner.setContract(null);
		}
	}

	@Override
	public String toString() {
		return "AccessMarkerB[" + contract + "]";
	}
}

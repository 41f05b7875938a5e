package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import zentalix.PscanTransporterITF.PscanServerType;

/**
 * Hands a contract the server rejected, with the reason, to the observer's collector, on the
 * collector's scheduler.
 */
final class RejectedTpsTask implements Runnable {
	private final PscanObserver observer;
	private final PscanServerType serverType;
	private final String owner;
	private final ContractID conid;
	private final String reason;

	RejectedTpsTask(PscanObserver observer, PscanServerType serverType, String owner, ContractID conid, String reason) {
		this.observer = observer;
		this.serverType = serverType;
		this.owner = owner;
		this.conid = conid;
		this.reason = reason;
	}

	@Override
	public void run() {
		observer.collector.onRejected(conid, reason);
	}

	@Override
	public String toString() {
		return "rejected " + serverType + " " + owner + " " + conid + ": " + reason;
	}
}

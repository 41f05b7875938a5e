/*
 * Receives ready and rejected theoretical price set callbacks from the transporter and drops those
 * not meant for its collector. It queues each remaining callback as a task on the collector's
 * scheduler, so the handling runs on that executor rather than on the calling thread.
 */
package sollerex;

import com.ib.jolt.ref.contract.ContractID;

import java.util.List;

import calvarel.ia.TheoreticalPriceSet;

import zentalix.PscanTransporterITF;
import zentalix.PscanTransporterITF.PscanServerType;
import zentalix.PscanTransporterObserverITF;

class PscanObserver implements PscanTransporterObserverITF {
	final PscanCollector collector;

	PscanObserver(PscanCollector collector) {
		this.collector = collector;
	}

	@Override
	public void onTPSRejected(PscanTransporterITF.PscanServerType spt, String owner, ContractID underId, String reason) {
		if (!this.isRelevant(spt, owner)) {
			return;
		}

		PscanCollector.getScheduler(this.collector).execute(new RejectedTpsTask(this, spt, owner, underId, reason));
	}

	// Dynamic results count only when they were requested by this collector; CLS results always count.
	private boolean isRelevant(PscanTransporterITF.PscanServerType spt, String owner) {
		// A null owner on a dynamic result fails this test, but a CLS result is still accepted
		// below.
		if (spt == PscanTransporterITF.PscanServerType.DYNAMIC && owner != null && owner.startsWith(PscanCollector.getName(this.collector))) {
			return true;
		} else {
			return spt == PscanTransporterITF.PscanServerType.CLS;
		}
	}

	@Override
	public void onTPSReady(PscanTransporterITF.PscanServerType spt, String owner, List<TheoreticalPriceSet> tpsList) {
		if (!this.isRelevant(spt, owner)) {
			return;
		}

		PscanCollector.getScheduler(this.collector).execute(new ReadyTpsTask(this, spt, owner, tpsList));
	}
}

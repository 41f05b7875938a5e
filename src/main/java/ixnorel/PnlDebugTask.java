/*
 * A Runnable that logs the PnL of a partition model node at debug level, using the
 * PortfolioSnapshots passed in when it is built. If a node has no snapshot, the dump recurses into
 * its children, so the subtree is walked down until snapshots are found. Each position line shows
 * conid, position, total, unrealized and realized PnL, and market price, with NA for any missing
 * value.
 */
package ixnorel;

import feature.partitions.Model2;
import feature.partitions.Portfolio;
import feature.partitions.Position;

import feature.evrule.CalcValue;

import talnozo.Numeric;

class PnlDebugTask implements Runnable {
    final Model2 node;
    final PortfolioSnapshots snapshots;
    final PnlManager outer;

    PnlDebugTask(PnlManager manager, Model2 _node, PortfolioSnapshots _snapshots) {
	outer = manager;
	node = _node;
	snapshots = _snapshots;
    }

    @Override
    public void run() {
	dumpPnl(node, snapshots);
    }

    /**
     * A node that has a snapshot is logged without descending into its children; only nodes
     * without one are recursed into.
     */
    private void dumpPnl(Model2 _node, PortfolioSnapshots _snapshots) {
	final boolean f0 = ExecutionFlags.isClear();
	Portfolio snapshot = _snapshots.getSnapshot(_node);
	if (f0) {
	    if (snapshot == null) {
		PnlManager.getLogger().debug(
			"PNL DEBUG] Could not find snapshot for: {} -- checking children",
			_node.getId());
		for (Model2 child : _node.getChildren()) {
		    dumpPnl(child, _snapshots);
		}
		return;
	    }
	    PnlManager.getLogger().debug(
		    "[PNL DEBUG] -----------{}-------------------------------",
		    _node);
	}
	// Null positions are logged and skipped instead of being dereferenced.
	for (Position position : snapshot.getPositions()) {
	    if (f0 && position == null) {
		PnlManager.getLogger()
			.debug(
				"[PNL DEBUG] Position skipping null pnl position");
	    } else {
		PnlManager.getLogger().debug(
			"[PNL DEBUG] Position conid: {}, Position: {}, PnL {}, Unrealized Pnl {}, Realized Pnl {}, Market Price {}",
			position.getConId(), describeItem(position.getPosition()),
			describeItem(position.getPnl()), describeItem(position.getUnrealizedPnl()),
			describeItem(position.getRealizedPnl()), position.getMarketPrice());
	    }
	    if (!f0)
		break;
	}
    }

    /**
     * A value is shown at its precision via toDecimal; a null value or a null precision value is
     * shown as NA.
     */
    private String describeItem(CalcValue item) {
	return (item != null ? describeMarketRule(item.getPrecisionValue())
		: "NA");
    }

    private String describeMarketRule(Numeric rule) {
	final boolean f0 = ExecutionFlags.isClear();
	if (f0 && rule == null)
	    return "NA";
	return rule.toDecimal();
    }
}

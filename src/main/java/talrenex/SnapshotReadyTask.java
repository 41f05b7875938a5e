package talrenex;

/** Runs once a group summary has its first snapshot: its rows recompute from the accounts. */
class SnapshotReadyTask implements Runnable {

    private final SmallGroupTradingSummary owner;

    SnapshotReadyTask(SmallGroupTradingSummary owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SmallGroupTradingSummary.notifyChildrenOf(owner);
    }
}

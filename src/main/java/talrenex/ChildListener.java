package talrenex;

/**
 * Told when an account of a group summary changes or gets ready: the group's rows recompute from
 * the accounts. The account itself passes the change on to its parent.
 */
class ChildListener implements Runnable {

    private final SmallGroupTradingSummary owner;

    ChildListener(SmallGroupTradingSummary owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        SmallGroupTradingSummary.notifyChildrenOf(owner);
    }
}

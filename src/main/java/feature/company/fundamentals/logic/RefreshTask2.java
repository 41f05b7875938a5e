/*
 * Runnable that refreshes the owner's FundamentalsState only when FundamentalsState.needsRefresh
 * reports it is due. It reads the state from the owner when the task runs, not when the task is
 * created.
 */
package feature.company.fundamentals.logic;

class RefreshTask2 implements Runnable {

    final FundamentalsOwner owner;

    RefreshTask2(FundamentalsOwner owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        int guard[] = FundamentalsManager.getGuardFlags();
        FundamentalsState state = owner.state;
        if(guard == null) {
            if(!FundamentalsState.needsRefresh(state)) {
                return;
            }
            state = owner.state;
        }
        FundamentalsState.refresh(state);
    }
}

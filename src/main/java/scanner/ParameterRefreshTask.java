package scanner;

/**
 * Runs after new parameters came in: the registry is ready and each subscriber rechecks its
 * content against them.
 */
class ParameterRefreshTask implements Runnable {

    private final ScannerSubscriptions owner;

    ParameterRefreshTask(ScannerSubscriptions owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.setState(ScannerState.READY);
        owner.refreshParameterState();
    }
}

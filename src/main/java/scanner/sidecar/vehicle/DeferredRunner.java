/*
 * Runnable that, when run, refreshes the view of the given sidecar row's owner through
 * ViewRefresher.
 */
package scanner.sidecar.vehicle;

class DeferredRunner implements Runnable {
    final SidecarRow Sidecar;

    DeferredRunner(SidecarRow aSidecarRow) {
        Sidecar = aSidecarRow;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void run() {
        ViewRefresher.refresh(Sidecar.owner);
    }
}

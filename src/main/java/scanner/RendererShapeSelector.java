package scanner;

/**
 * Runs a scan the user confirmed although it lacks permissions: the old results are cleared
 * first, then the request is sent.
 */
class RendererShapeSelector implements Runnable {

    private final ScannerTab tab;

    RendererShapeSelector(ScannerTab tab) {
        this.tab = tab;
    }

    @Override
    public void run() {
        tab.getPanel().clear();
        boolean hasRows = tab.getStateHolder().submit();
        tab.getPrimaryButton().setEnabled(hasRows);
        tab.getCurrentContent().setHasResults(hasRows);
    }
}

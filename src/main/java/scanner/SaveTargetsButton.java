package scanner;

import veldaren.ScanTypeCombo;

/**
 * The scan type list of a scanner tab; while the tab runs a scan the list waits for it.
 */
class SaveTargetsButton extends ScanTypeCombo<ScanType> {

    private final ScannerTab2 tab;

    SaveTargetsButton(ScannerTab2 tab) {
        this.tab = tab;
    }

    /** The list takes no pick while the tab's scan is sent and not yet answered. */
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && (tab == null || tab.getStateHolder() == null || !tab.getStateHolder().isPending());
    }
}

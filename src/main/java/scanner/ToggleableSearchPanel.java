/*
 * Search panel shown only in advanced scan mode, with the holder's mode panel shown in the other
 * case, so the inherited rebuild runs only in advanced mode.
 */
package scanner;

class ToggleableSearchPanel extends FilterSearchPanel {

    final ScannerTab2 view;
    final ScannerHolder holder;

    ToggleableSearchPanel(ScannerHolder holder, ScannerContext context, ScannerTab2 view) {
        super(context);
        this.holder = holder;
        this.view = view;
    }

    @Override
    public boolean isAdvancedEnabled() {
        boolean active = view.getScanConfig().isAdvancedMode();
        ScannerHolder.getModePanel(holder).setVisible(!active);
        setVisible(active);
        return active;
    }
}

/*
 * Decides on each isAdvancedEnabled call which of the holder's list panel, its detail panel and
 * this panel are shown. Simple mode shows only the list panel and advanced mode hides all three.
 * Otherwise only this panel is shown, and only that case reports enabled.
 */
package scanner;

/**
 * Single filter panel whose visibility follows the mode of the view
 */
class InstrumentFilterPanel extends SingleFilterPanel {

    final ScannerTab2 view;
    final ScannerHolder holder;

    InstrumentFilterPanel(ScannerHolder holder, ScannerContext context, ScannerTab2 view) {
        super(context);
        this.holder = holder;
        this.view = view;
    }

    @Override
    public boolean isAdvancedEnabled() {
        boolean active = view.getDisplayOptions().isSimpleMode();
        if(active) {
            holder.getListPanel().setVisible(true);
            holder.getDetailPanel().setVisible(false);
            setVisible(false);
            return false;
        }
        active = view.getScanConfig().isAdvancedMode();
        if(active) {
            holder.getListPanel().setVisible(false);
            holder.getDetailPanel().setVisible(false);
            setVisible(false);
            return false;
        }
        holder.getListPanel().setVisible(false);
        holder.getDetailPanel().setVisible(false);
        setVisible(true);
        return true;
    }
}

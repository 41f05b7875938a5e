package talrenex;

import feature.selector.DateFormatContext;
import feature.selector.PricingLoader;
import feature.selector.SelectorKind;

import jcolumn.ColorStyle;

/**
 * Told when the feature switch of some columns changes: the columns' enabled state is brought up
 * to date, the header colours follow the theme unless custom ones are chosen, and the table is
 * told.
 */
class SelectorCallback implements DateFormatContext {
    private final ExecTableColumnMgr mgr;
    private final ColorStyle colors;
    private final SelectorKind kind;

    SelectorCallback(ExecTableColumnMgr mgr, ColorStyle colors, SelectorKind kind) {
        this.mgr = mgr;
        this.colors = colors;
        this.kind = kind;
    }

    @Override
    public void onEvent(PricingLoader event) {
        if (event.getKind() != kind || mgr.getColumns() == null)
            return;
        mgr.getColumns().update();
        if (!colors.isSelected())
            colors.resetColors();
        mgr.refresh();
    }
}

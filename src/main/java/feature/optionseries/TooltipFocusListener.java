package feature.optionseries;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import jutils.BaseDialog;

/**
 * Focus of a strategy tip window: the tip closes as soon as it loses the focus, and the focus
 * goes back to its table.
 */
class TooltipFocusListener extends FocusAdapter {

    private final OptionSeriesTable table;
    private final BaseDialog tooltip;

    TooltipFocusListener(OptionSeriesTable table, BaseDialog tooltip) {
        this.table = table;
        this.tooltip = tooltip;
    }

    @Override
    public void focusLost(FocusEvent e) {
        tooltip.dispose();
        table.requestFocusInWindow();
    }
}

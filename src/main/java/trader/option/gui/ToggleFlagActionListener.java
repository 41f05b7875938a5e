package trader.option.gui;

import trader.option.OptionContext;
import trader.option.data.OptionDataRowView;

/**
 * The chain part of a window that shows an option chain without an option trader page: the
 * page's chain model, whose rows a subclass may take from the window's own table.
 */
public class ToggleFlagActionListener extends GuiModel {

    public ToggleFlagActionListener(OptionContext context) {
        super(context);
    }

    /** The rows of the chain, as the option model collects them. */
    public OptionDataRowView rowView() {
        return b();
    }

    /** Same as rowView. */
    public OptionDataRowView getRowView() {
        return rowView();
    }
}

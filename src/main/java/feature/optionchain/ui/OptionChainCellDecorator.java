package feature.optionchain.ui;

import javax.swing.JComponent;
import javax.swing.table.TableCellRenderer;

import trader.option.gui.OptionChainTable;

/**
 * Restyles the cells of an option chain table while the user points at them, such as the price
 * cells that click trading acts on.
 */
public interface OptionChainCellDecorator {

    /** Attaches the decorator to the table it styles. */
    void install(OptionChainTable table);

    /** Styles the rendered component of the cell. */
    void decorate(OptionChainTable table, TableCellRenderer renderer, JComponent component, int row, int column);

    /** Whether the decorator changes cells now. */
    boolean isActive();

    /** Whether clicks on the cells send orders now. */
    boolean isTradingActive();
}

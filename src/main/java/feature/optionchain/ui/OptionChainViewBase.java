package feature.optionchain.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * The view support of an option chain table: it knows the table it draws over, how the strategy
 * being built is shown (quantities, and whether the three-contract view is on) and decorates each
 * rendered cell for it.
 */
public interface OptionChainViewBase extends ChainView {

    /** The table the support draws over. */
    void setTable(JTable table);

    /** Whether the table draws no border around its selected cell, as the strategy is drawn instead. */
    boolean suppressSelectedBorder();

    /** Whether the table shows three contracts (the strategy's legs) per row. */
    boolean use3Ecs();

    /** Decorates the component the renderer made for the cell. */
    void prepareRenderer(JTable table, TableCellRenderer renderer, Component component, int row, int column);
}

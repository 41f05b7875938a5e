/*
 * Renders each contract as a left-aligned label whose text and tooltip both come from the
 * contract's description, formatted by the panel's shared renderer; the header shows the symbol
 * tag's text.
 */
package feature.rss.details;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;
import jcolumn.style.StyleDecoratedRenderer;
import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;
import jutils.ColorPalette;
import trader.common.tag.Tags;

/**
 * Read-only symbol column of a contract list, drawn by the panel's shared renderer.
 */
class ContractListSelectionPanel$SymbolColumn extends NonEditableColumn<Contract2, CellContext<Contract2>> {

    /** The owner argument is ignored. */
    ContractListSelectionPanel$SymbolColumn(Object owner) {
    }

    @Override
    public String getHeaderText() {
        return Tags.SYMBOL.text();
    }

    @Override
    public TableCellRenderer getRendererFor(CellContext<Contract2> cell) {
        return ContractTablePanel.getRenderer();
    }

    @Override
    public void renderValue(CellContext<Contract2> cell, Contract2 contract, Component component, boolean selected, boolean focus) {
        JLabel label = (JLabel) component;
        label.setForeground(ColorPalette.FOREGROUND);
        // Only a selected row's background is set here; otherwise the label keeps whatever
        // background it already had.
        if (selected) {
            label.setBackground(ColorPalette.SELECTED_BACKGROUND);
        }
        // The text is formatted for the column's preferred width, not the cell's current width.
        label.setText(ContractTablePanel.getRenderer().getStringValue(getPreferredWidth(), StyleDecoratedRenderer.getContractDesc(contract)));
        label.setHorizontalAlignment(JLabel.LEFT);
    }

    @Override
    public String getToolTipText(CellContext<Contract2> cell, Contract2 contract, MouseEvent e) {
        // The tooltip uses the same description as the cell text, with the contract passed along
        // to the renderer.
        return ContractTablePanel.getRenderer().getCellToolTipStringValue(StyleDecoratedRenderer.getContractDesc(contract), contract);
    }
}

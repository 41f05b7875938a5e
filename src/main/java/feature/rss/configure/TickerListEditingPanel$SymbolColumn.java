/*
 * Read-only symbol column for contract rows. It draws each contract's description through one
 * static renderer shared by all instances and fits the text to the column's preferred width.
 */
package feature.rss.configure;

import java.awt.Component;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import jclient.Contract2;

import jcolumn.DescriptionColumn;
import jcolumn.style.StyleDecoratedRenderer;

import jtable.basic.CellContext;
import jtable.basic.NonEditableColumn;

import jutils.ColorPalette;

import trader.common.tag.Tags;

class TickerListEditingPanel$SymbolColumn extends NonEditableColumn<Contract2, CellContext<Contract2>> {
    private static final StyleDecoratedRenderer renderer;

    private TickerListEditingPanel$SymbolColumn() { }

    @Override
    public String getHeaderText() { return Tags.SYMBOL.text(); }

    @Override
    public TableCellRenderer getRendererFor(CellContext<Contract2> cell) { return renderer; }

    @Override
    public void renderValue(CellContext<Contract2> cell, Contract2 contract, Component component, boolean selected, boolean focus) {
        JLabel label = (JLabel) component;
        label.setForeground(ColorPalette.FOREGROUND);
        // Only selected cells get a background here; unselected cells keep whatever background the
        // component already has.
        if (selected)
            label.setBackground(ColorPalette.SELECTED_BACKGROUND);

        // The text is fitted to the preferred width, not to the column's current width.
        label.setText(renderer.getStringValue(getPreferredWidth(), StyleDecoratedRenderer.getContractDesc(contract)));
        label.setHorizontalAlignment(JLabel.LEFT);
    }

    @Override
    public String getToolTipText(CellContext<Contract2> cell, Contract2 contract, MouseEvent e) {
        // Restricted contracts are tested first, so they get the renderer tooltip even when their
        // combo is complex; only unrestricted complex combos use the account description.
        if (Contract2.isRestricted(contract))
            return renderer.getCellToolTipStringValue(StyleDecoratedRenderer.getContractDesc(contract), contract);

        if (contract.getComboDefinition() != null && contract.getComboDefinition().isComplex()) {
            return DescriptionColumn.buildAccountDescription(contract, false);
        }

        return renderer.getCellToolTipStringValue(StyleDecoratedRenderer.getContractDesc(contract), contract);
    }

    /**
     * The marker argument is ignored; it only selects this package-visible constructor over the
     * private one.
     */
    TickerListEditingPanel$SymbolColumn(SymbolColumnMarker flags) { this(); }

    static { renderer = new StyleDecoratedRenderer(); }
}

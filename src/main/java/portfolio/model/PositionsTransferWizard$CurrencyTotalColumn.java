/*
 * Read-only column showing each currency bucket's total, right-aligned and greyed while the
 * table's selection is inactive. Unlike the amount and percentage columns, it shows a value for
 * unselected buckets too. A value set through it toggles the bucket's selection like the name
 * column.
 */
package portfolio.model;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jcolumn.ModelIndexColumn;

import jtable.basic.NonEditableColumn;

import jutils.StringUtils;

class PositionsTransferWizard$CurrencyTotalColumn
extends NonEditableColumn<PositionBucket, CurrencySelectionTableModel>
implements ModelIndexColumn {
    @Override
    public void updateEditor(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected) {
        // The editor draws exactly like the renderer, with focus passed as false.
        this.updateRenderer(currencySelectionTableModel, positionBucket, component, selected, false);
    }

    @Override
    public void setValue(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Object object) {
        // Only Boolean.TRUE selects; anything else, null included, clears the selection, and the
        // whole table refreshes.
        PositionBucket.setSelected(positionBucket, Boolean.TRUE.equals(object));
        currencySelectionTableModel.fireTableDataChanged();
    }

    @Override
    public int getPreferredWidth() {
        return 140;
    }

    @Override
    public TableCellRenderer getRenderer(CurrencySelectionTableModel currencySelectionTableModel) {
        return ModelTransferWizard.getTextRenderer();
    }

    @Override
    public int getModelIndex() {
        // Matches TOTAL_COLUMN in CurrencySelectionLayout.
        return 1;
    }

    @Override
    public String getHeaderText() {
        return Language.get("Total");
    }

    /* synthetic */ PositionsTransferWizard$CurrencyTotalColumn(PositionsTransferWizardAccess access) {
        this();
    }

    private PositionsTransferWizard$CurrencyTotalColumn() {
    }

    @Override
    public void updateRenderer(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected, boolean focused) {
        JLabel jLabel = (JLabel)component;
        // 4 is SwingConstants.RIGHT.
        jLabel.setHorizontalAlignment(4);
        jLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        // The total stays visible while selection is inactive; only its enabled look changes.
        jLabel.setEnabled(currencySelectionTableModel.isSelectionActive());
        // computeTotal is called on each repaint, so the shown total tracks the bucket's current
        // contents.
        jLabel.setText(StringUtils.formatAmount(positionBucket.computeTotal()));
    }
}

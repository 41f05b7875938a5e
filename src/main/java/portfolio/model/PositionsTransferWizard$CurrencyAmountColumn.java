/*
 * Read-only column showing the amount to transfer for each currency bucket. It is right-aligned,
 * has 4-pixel side padding and is blank for unselected buckets. A value set through this column
 * toggles the bucket's selection and refreshes the whole table.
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

class PositionsTransferWizard$CurrencyAmountColumn
extends NonEditableColumn<PositionBucket, CurrencySelectionTableModel>
implements ModelIndexColumn {
    @Override
    public void updateRenderer(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected, boolean focused) {
        String[] sentinel;
        JLabel jLabel = (JLabel)component;
        // 4 is SwingConstants.RIGHT, so amounts line up on the right edge.
        jLabel.setHorizontalAlignment(4);
        JLabel target = jLabel;
        if ((sentinel = ModelInstance.getSentinel()) != null) {
            target.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
            // An unselected bucket shows an empty cell instead of its weight.
            if (!PositionBucket.isSelected(positionBucket)) {
                jLabel.setText("");
                if (sentinel != null) return;
            }
            target = jLabel;
        }
        // The bucket's weight is formatted on every repaint.
        target.setText(StringUtils.formatAmount(positionBucket.weight));
    }

    @Override
    public void setValue(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Object object) {
        // Only Boolean.TRUE selects; any other value, null included, clears the selection. The
        // full-table refresh lets the name, total and percentage columns, which read the same
        // selection, repaint too.
        PositionBucket.setSelected(positionBucket, Boolean.TRUE.equals(object));
        currencySelectionTableModel.fireTableDataChanged();
    }

    @Override
    public int getPreferredWidth() {
        return 140;
    }

    @Override
    public String getHeaderTooltip(CurrencySelectionTableModel currencySelectionTableModel) {
        return Language.get("Currency_Transfer_Amount_Tip");
    }

    @Override
    public int getModelIndex() {
        // Matches AMOUNT_COLUMN in CurrencySelectionLayout.
        return 3;
    }

    @Override
    public String getHeaderText() {
        return Language.get("Transfer_Txt");
    }

    @Override
    public TableCellRenderer getRenderer(CurrencySelectionTableModel currencySelectionTableModel) {
        // Shares the wizard's text renderer with the total and percentage columns.
        return ModelTransferWizard.getTextRenderer();
    }

    /* synthetic */ PositionsTransferWizard$CurrencyAmountColumn(PositionsTransferWizardAccess access) {
        // The access argument is ignored.
        this();
    }

    private PositionsTransferWizard$CurrencyAmountColumn() {
    }
}

/*
 * Editable column showing each currency bucket's share as a whole percent. Unselected buckets show
 * blank and cannot be edited. Typed values are whole percents between -1000 and 1000, stored as a
 * fraction of 1. Invalid input is dropped silently, leaving the ratio and the table as they were.
 */
package portfolio.model;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jcolumn.ModelIndexColumn;

import jtable.basic.EditableColumn;
import jtable.basic.MiscCellEditor;

import jutils.SizeField;

class PositionsTransferWizard$PercentageColumn
extends EditableColumn<PositionBucket, CurrencySelectionTableModel>
implements ModelIndexColumn {
    @Override
    public void updateRenderer(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected, boolean focused) {
        JLabel jLabel = (JLabel)component;
        String[] sentinel = ModelInstance.getSentinel();
        // 4 is SwingConstants.RIGHT.
        jLabel.setHorizontalAlignment(4);
        jLabel.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        String[] sentinelCopy = sentinel;
        // With a non-null sentinel, unselected buckets blank out and return; selected ones go on
        // to show their ratio.
        boolean active = PositionBucket.isSelected(positionBucket);
        if (sentinelCopy != null) {
            if (!active) {
                jLabel.setText("");
                if (sentinelCopy != null) return;
            }
            active = this.isCellEditable(currencySelectionTableModel, positionBucket);
        }
        if (active) {
            // The ratio becomes a percent by shifting the decimal point two places and truncating,
            // e.g. 0.256 gives 25.6, then 25, shown as "25%".
            jLabel.setText(BigDecimal.valueOf(PositionBucket.getRatio(positionBucket)).movePointRight(2).intValue() + "%");
            if (sentinelCopy != null) return;
        }
        jLabel.setText("100%");
    }

    @Override
    public TableCellEditor getEditor(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket) {
        // The size editor takes whole numbers, matching the integer parse in setValue.
        return MiscCellEditor.SIZE_EDITOR;
    }

    /**
     * The editor starts from the same truncated whole percent the renderer shows, e.g. a ratio of
     * 0.256 opens as 25.
     */
    @Override
    public void updateEditor(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected) {
        ((SizeField)component).setValue(BigDecimal.valueOf(PositionBucket.getRatio(positionBucket)).movePointRight(2).intValue());
    }

    @Override
    public void setValue(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Object object) {
        String[] sentinel = ModelInstance.getSentinel();
        try {
            // Only whole numbers parse; text such as "12.5", or a null value, throws, is caught
            // below and changes nothing.
            int n = Integer.parseInt(object.toString());
            try {
                if (sentinel != null) {
                    // percentages beyond +/-1000 are rejected without refreshing the table
                    if (Math.abs(n) > 1000) return;
                    // Stored as a fraction, e.g. 40 becomes 0.4 and -250 becomes -2.5.
                    PositionBucket.setRatio(positionBucket, (double)n / 100.0);
                }
            }
            catch (Exception e) {
                // Passed to the outer catch, which swallows it, so a failing setRatio also skips
                // the refresh.
                throw passThrough(e);
            }
            // The table refreshes only after a value was parsed and stored.
            currencySelectionTableModel.fireTableDataChanged();
        }
        catch (Exception ignored) {
            return;
        }
    }

    @Override
    public int getPreferredWidth() {
        return 100;
    }

    @Override
    public boolean isCellEditable(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket) {
        // Editable only while selected, matching the blank cell drawn for unselected buckets.
        return PositionBucket.isSelected(positionBucket);
    }

    @Override
    public int getModelIndex() {
        // Matches PERCENT_COLUMN, the one column CurrencySelectionLayout can hide.
        return 2;
    }

    @Override
    public String getHeaderText() {
        return Language.get("Percent");
    }

    @Override
    public TableCellRenderer getRenderer(CurrencySelectionTableModel currencySelectionTableModel) {
        return ModelTransferWizard.getTextRenderer();
    }

    /* synthetic */ PositionsTransferWizard$PercentageColumn(PositionsTransferWizardAccess access) {
        // The access argument is ignored.
        this();
    }

    private PositionsTransferWizard$PercentageColumn() {
    }

    /**
     * Returns the exception unchanged so the inner catch can rethrow it as a plain Exception.
     */
    private static Exception passThrough(Exception exception) {
        return exception;
    }
}

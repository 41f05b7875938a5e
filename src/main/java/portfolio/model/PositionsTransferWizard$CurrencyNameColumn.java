/*
 * Editable checkbox column labelled with each bucket's currency name; ticking it selects or clears
 * that bucket. Editing and rendering share one drawing path. A checkbox UI matched to the
 * component's font type is created once and reused. A box shows ticked only while the table's
 * selection is active and the bucket is selected. A new value refreshes the whole table so the
 * other columns follow.
 */
package portfolio.model;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import ji18n.Language;

import jcolumn.ModelIndexColumn;

import jtable.basic.EditableColumn;
import jtable.basic.MiscCellEditor;
import jtable.basic.TableCellRendererBase;

import veldaren.plaf.FontTypeAwareCheckBoxUI;

import feature.font.FontRegistry;

class PositionsTransferWizard$CurrencyNameColumn
extends EditableColumn<PositionBucket, CurrencySelectionTableModel>
implements ModelIndexColumn {
    /**
     * Built on the first render with the font type of the component drawn then, and reused for
     * every later cell.
     */
    FontTypeAwareCheckBoxUI m_checkboxUI;

    @Override
    public TableCellEditor getEditor(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket) {
        return MiscCellEditor.CHECKBOX_EDITOR;
    }

    @Override
    public void updateEditor(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected) {
        // The editor draws exactly like the renderer, with focus passed as false.
        this.updateRenderer(currencySelectionTableModel, positionBucket, component, selected, false);
    }

    @Override
    public void updateRenderer(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Component component, boolean selected, boolean focused) {
        String[] sentinel = ModelInstance.getSentinel();
        JCheckBox jCheckBox = (JCheckBox)component;
        PositionsTransferWizard$CurrencyNameColumn cn = this;
        FontTypeAwareCheckBoxUI ui;
        if (sentinel != null) {
            // Created only while the field is still null; later calls reuse the same instance.
            if (cn.m_checkboxUI == null) {
                this.m_checkboxUI = ui = new FontTypeAwareCheckBoxUI(FontRegistry.getFontType(component));
            } else {
                cn = this;
                ui = cn.m_checkboxUI;
            }
        } else {
            ui = cn.m_checkboxUI;
        }
        // The UI, text and padding are applied on every call, so each cell is set up fully
        // whatever the component showed before.
        jCheckBox.setUI(ui);
        jCheckBox.setText(PositionBucket.getCurrencyName(positionBucket));
        jCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 4, 0, 4));
        // While selection is inactive every box draws unticked whatever the bucket's own flag,
        // e.g. a selected bucket still shows unticked and disabled.
        boolean checked = currencySelectionTableModel.isSelectionActive();
        if (sentinel != null) {
            if (!checked) {
                checked = false;
                jCheckBox.setSelected(checked);
                jCheckBox.setEnabled(currencySelectionTableModel.isSelectionActive());
                return;
            }
            checked = PositionBucket.isSelected(positionBucket);
        }
        if (sentinel != null) {
            if (checked) {
                checked = true;
            } else {
                checked = false;
            }
        }
        // Reached with the bucket's own flag once selection is active.
        jCheckBox.setSelected(checked);
        // The enabled state follows isSelectionActive on both paths.
        jCheckBox.setEnabled(currencySelectionTableModel.isSelectionActive());
    }

    @Override
    public void setValue(CurrencySelectionTableModel currencySelectionTableModel, PositionBucket positionBucket, Object object) {
        // TRUE ticks; any other value, null included, unticks. fireTableDataChanged repaints every
        // row so the total, percentage and amount columns pick up the new selection.
        PositionBucket.setSelected(positionBucket, Boolean.TRUE.equals(object));
        currencySelectionTableModel.fireTableDataChanged();
    }

    @Override
    public String getHeaderText() {
        return Language.get("Currency");
    }

    @Override
    public TableCellRenderer getRenderer(CurrencySelectionTableModel currencySelectionTableModel) {
        // Uses the shared checkbox renderer, unlike the text columns.
        return TableCellRendererBase.CHECKBOX_RENDERER;
    }

    @Override
    public int getModelIndex() {
        // Matches NAME_COLUMN in CurrencySelectionLayout.
        return 0;
    }

    @Override
    public int getPreferredWidth() {
        return 140;
    }

    /* synthetic */ PositionsTransferWizard$CurrencyNameColumn(PositionsTransferWizardAccess access) {
        // The access argument is ignored.
        this();
    }

    private PositionsTransferWizard$CurrencyNameColumn() {
    }
}

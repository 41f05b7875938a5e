/*
 * Renders the entries of a ClearingComboBox through ClearingCellRenderer, but for the item that is
 * currently selected it swaps in the value built by a SelectableModel, so the displayed text can
 * differ from the stored item. Objects.equals lets a null value match a null selection.
 */
package feature.clearing;

import java.awt.Component;
import java.util.Objects;

import javax.swing.JList;

class ComboCellRenderer extends ClearingCellRenderer {
    final ClearingComboBox combo;

    ComboCellRenderer(final ClearingComboBox combo, final ClearingProfile2 profile) {
        super(profile);
        this.combo = combo;
    }

    @Override
    public Component getListCellRendererComponent(
            JList list
            , Object value
            , int index
            , boolean isSelected
            , boolean cellHasFocus) {
        Component rendered = combo;
        if (combo.getModel() instanceof SelectableModel
                && Objects.equals(value, combo.getModel().getSelectedItem())) {
            value = ((SelectableModel) combo.getModel()).buildValue();
        }

        rendered = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        return rendered;
    }
}

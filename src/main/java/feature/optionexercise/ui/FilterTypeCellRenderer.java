package feature.optionexercise.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Draws the filters in the combo's list with the renderer it had, in the given font or, without
 * one, in the font of the panel's filter combo, so the list follows font changes.
 */
class FilterTypeCellRenderer implements ListCellRenderer<Object> {
    final ExerciseOptionsPanel owner;
    private final ListCellRenderer<Object> delegate;
    private final Font font;

    @SuppressWarnings("unchecked")
    FilterTypeCellRenderer(ExerciseOptionsPanel owner, ListCellRenderer<?> delegate, Font font) {
        this.owner = owner;
        this.delegate = (ListCellRenderer<Object>) delegate;
        this.font = font;
    }

    @Override
    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        Component component = delegate.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        component.setFont(font != null ? font : owner.filterCombo.getFont());
        return component;
    }
}

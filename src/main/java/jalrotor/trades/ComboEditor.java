package jalrotor.trades;

import java.awt.Component;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Combo editor that shows the combo's label.
 */
class ComboEditor extends BasicComboBoxEditor {

    final DaySelectorCombo _daySelectorCombo;

    ComboEditor(DaySelectorCombo daySelectorCombo2) {
        _daySelectorCombo = daySelectorCombo2;
    }

    @Override
    public Component getEditorComponent() {
        // unless the combo has its own label color, show the label in the default foreground
        if (!_daySelectorCombo.hasCustomForeground())
            DaySelectorCombo.getEditorLabel(_daySelectorCombo).setForeground(DaySelectorCombo.getDefaultComponent(_daySelectorCombo).getForeground());
        // The combo's label is returned in place of the editor text field, so the closed combo
        // shows a label rather than editable text.
        return DaySelectorCombo.getEditorLabel(_daySelectorCombo);
    }
}

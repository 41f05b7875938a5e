package jalrotor;

import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor of an editable account combo box: shows the chosen row's text, and turns typed text back
 * into the row of that text when there is one.
 */
final class ComboEditor extends BasicComboBoxEditor {
    private final AccountComboBox owner;
    private Object item;

    ComboEditor(AccountComboBox owner) {
        this.owner = owner;
    }

    @Override
    public void setItem(Object anObject) {
        item = anObject;
        editor.setText(anObject == null ? "" : anObject.toString());
    }

    @Override
    public Object getItem() {
        String text = editor.getText();
        if (item != null && item.toString().equals(text)) {
            return item;
        }
        AccountDisplayCombo combo = owner.getComboBox();
        for (int i = 0; i < combo.getItemCount(); i++) {
            MoveRangeDocumentHandler row = combo.getItemAt(i);
            if (row != null && row.toString().equalsIgnoreCase(text)) {
                return row;
            }
        }
        return text;
    }
}

package feature.roe;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ComboBoxEditor;

import trader.common.document.JtsTextField;

/**
 * Editor of an editable combo box: a borderless text field (which can show a watermark) holding
 * the text of the selected item. Its item is the typed text, or the selected item while the text
 * still matches it.
 */
public class ComboTextEditor implements ComboBoxEditor {

    private final JtsTextField textField = new JtsTextField(10);
    private Object item;

    public ComboTextEditor() {
        textField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    public JtsTextField getTextField() {
        return textField;
    }

    @Override
    public Component getEditorComponent() {
        return textField;
    }

    @Override
    public void setItem(Object anObject) {
        item = anObject;
        textField.setText(anObject == null ? "" : anObject.toString());
    }

    /** The item shown when its text is unchanged, otherwise the text typed. */
    @Override
    public Object getItem() {
        String text = textField.getText();
        if (item != null && text.equals(item.toString())) {
            return item;
        }
        return text;
    }

    @Override
    public void selectAll() {
        textField.selectAll();
        textField.requestFocusInWindow();
    }

    @Override
    public void addActionListener(ActionListener l) {
        textField.addActionListener(l);
    }

    @Override
    public void removeActionListener(ActionListener l) {
        textField.removeActionListener(l);
    }
}

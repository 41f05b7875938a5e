/*
 * Editable combo of quote elements in which deleting with the caret at the end of the editor text
 * removes the highlighted popup entry. The removed entry is first passed to onQuoteSelected, and
 * committing an edit fires an action event under the "comboBoxEdited" command.
 */
package veldaren.table;

import java.awt.event.ActionEvent;

import javax.swing.JTextField;

import feature.search.recorder.Recordable;

import veldaren.EditableCombo;
import veldaren.plaf.JtsComboBoxUI;

import jutils.StringUtils;

import trader.configuration.data.QuoteElement;

public class QuoteComboBox extends EditableCombo<QuoteElement> implements Recordable {
    
    public QuoteComboBox() {
        getEditor().getEditorComponent().addKeyListener(new PopupDeleteKeyListener (this));
    }

    protected void onDeletePressed() {
        if (!(getEditor().getEditorComponent() instanceof JTextField)) {
            return;
        }
        if (!(getUI() instanceof JtsComboBoxUI)) {
            return;
        }
        JTextField editor = (JTextField) getEditor().getEditorComponent();
        // Acts only with the caret at the end, so deleting inside the text still edits it
        // normally.
        if (editor.getCaretPosition() == editor.getText().length()) {
            JtsComboBoxUI ui = (JtsComboBoxUI) getUI();
            int idx = ui.getHighlightedIndex();
            QuoteElement quote = getItemAt(idx);
            if (quote == null) {
                return;
            }
            onQuoteSelected(quote);
            ui.removeItemAt(idx);
        }
    }

    /*
     * @param quote The QuoteElement to be deleted
     */
    public void onQuoteSelected(QuoteElement quote){
        // Does nothing in this class; onDeletePressed calls it before removing the row.
        return;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        Object obj = getEditor().getItem();

        // With the popup open and nothing typed, the current selection is kept rather than
        // replaced by empty text.
        if(isPopupVisible() && StringUtils.isEmpty(obj)) {
            setSelectedItem(getSelectedItem());
        } else {
            getModel().setSelectedItem(obj);
        }
        setPopupVisible(false);
        
        // The command is swapped only for this one event and restored afterwards.
        String actionCommand = getActionCommand();
        setActionCommand("comboBoxEdited");
        fireActionEvent();
        setActionCommand(actionCommand);
    }
}

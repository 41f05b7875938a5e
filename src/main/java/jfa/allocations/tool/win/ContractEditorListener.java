package jfa.allocations.tool.win;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.text.JTextComponent;

import veldaren.contract.ContractComboEditor;

import trader.configuration.data.QuoteElement;

/**
 * Takes a symbol typed into the allocation tool's contract editor and confirmed: the offered
 * element with that name is accepted for the tool. Text that names no offered element changes
 * nothing.
 */
class ContractEditorListener implements ActionListener {

    final AllocationContractEditor owner;
    final ContractComboEditor editor;

    ContractEditorListener(AllocationContractEditor owner, ContractComboEditor editor) {
        this.owner = owner;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        final QuoteElement element = find(typedText());
        if (QuoteElement.isValid(element)) {
            AllocationContractEditor.tryAcceptQuote(owner, element.getContract());
        }
    }

    /** The trimmed text of the editor field; empty when the editor has no text field. */
    private String typedText() {
        final Component c = editor.getEditor() == null ? null : editor.getEditor().getEditorComponent();
        final String text = c instanceof JTextComponent ? ((JTextComponent) c).getText() : null;
        return text == null ? "" : text.trim();
    }

    /** The selected element when it carries the text (or no text was typed), else the first offered one named so. */
    private QuoteElement find(String text) {
        final Object selected = editor.getSelectedItem();
        if (selected instanceof QuoteElement && (text.isEmpty() || names((QuoteElement) selected, text))) {
            return (QuoteElement) selected;
        }
        if (text.isEmpty()) {
            return null;
        }
        for (int i = 0; i < editor.getItemCount(); i++) {
            final QuoteElement item = editor.getItemAt(i);
            if (item != null && names(item, text)) {
                return item;
            }
        }
        return null;
    }

    private static boolean names(QuoteElement element, String text) {
        return text.equalsIgnoreCase(element.getName()) || text.equalsIgnoreCase(element.getKey());
    }
}

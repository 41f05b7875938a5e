package trader.quotedetails;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import veldaren.contract.ContractComboEditor;

/**
 * Commits the selector editor's entry: when the entry was edited to another contract than the
 * owner shows, the owner shows it; otherwise the editor goes back to the owner's contract.
 */
class EditorCommitListener implements ActionListener {

    final ContractSelectorPanel panel;
    final ContractComboEditor editor;

    EditorCommitListener(ContractSelectorPanel panel, ContractComboEditor editor) {
        this.panel = panel;
        this.editor = editor;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (!"comboBoxEdited".equals(e.getActionCommand())) {
            return;
        }
        QuoteDetailsOwner owner = ContractSelectorPanel.ownerOf(panel);
        Contract2 shown = owner.getTabGroup().getContract();
        Contract2 entered = EditorSelectionListener.selectedContract(editor);
        if (entered == null || Contract2.isEmpty(entered)) {
            // Nothing valid was entered: the editor shows the owner's contract again.
            editor.setContract(shown);
            return;
        }
        if (!Contract2.isSame(shown, entered)) {
            owner.setContract(entered);
        }
    }
}

/*
 * Wraps a contract combo editor for the allocation tool window, with its items supplied by a
 * ContractElementSource backed by the tool's config. Picking an item fires onEditorChanged. It
 * ignores invalid elements and the contract the tool already has, and passes the rest to
 * acceptQuote. A rejected contract makes it restore the previous item and drop the element from
 * the config. The static accessors let companion classes reach the editor, the tool and the
 * acceptance check.
 */
package jfa.allocations.tool.win;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import jclient.Contract2;

import pelbetec.ShowAllocationToolAction;

import veldaren.contract.ContractEditor;
import veldaren.contract.ContractEditor$ID;

import jutils.StringUtils;

import trader.common.tag.Tags;
import trader.configuration.data.QuoteElement;

public class AllocationContractEditor {
    private final veldaren.contract.ContractComboEditor editor;

    private final ActionListener editorListener;

    private final ActionListener selectionListener;

    private final AllocationToolWindow2 tool;

    veldaren.contract.ContractComboEditor getEditor() {
        return editor;
    }

    AllocationContractEditor(AllocationToolWindow2 toolWindow) {
        // Must be assigned before the element source is built, because that constructor reads
        // toolOf(this).getConfig().
        tool = toolWindow;
        editor = new veldaren.contract.ContractComboEditor(new ContractElementSource(this));
        editorListener = new ContractEditorListener(this, editor);
        selectionListener = this::onEditorChanged;
        // Runs last because it registers the two listener fields, which must already be set.
        configureEditor();
    }

    private void configureEditor() {
        editor.init();
        editor.addActionListener(selectionListener);
        editor.addEditorListener(editorListener);
        editor.setEditorId(ContractEditor$ID.AOT);
        editor.setAutoComplete (true);
    }

    private boolean acceptQuote (Contract2 contract) {
        // For an unsupported contract an error is shown over the tool's frame, and the editor and
        // tool are left unchanged.
        if (!ShowAllocationToolAction.isSupported(contract)) {
            StringUtils.showError(tool.getFrame(), Tags.UNSUPPORTED_CONTRACT.getText());
            return false;
        }

        // The editor is updated before the tool is notified of the new contract.
        editor.setContract(contract);
        tool.onContractChanged(contract);

        return true;
    }

    void selectQuote (Contract2 contract) {
        // Sets the editor's contract directly, with no support check and no call to
        // tool.onContractChanged.
        editor.setContract(contract);
    }

    void dispose() {
        // Removes the same listener instances that configureEditor added, so both stored
        // references must stay unchanged.
        editor.removeActionListener(selectionListener);
        editor.removeEditorListener(editorListener);
        editor.destroy();
    }

    private void onEditorChanged(ActionEvent event) {
        QuoteElement element = (QuoteElement) editor.getSelectedItem();
        if (!QuoteElement.isValid(element)) {
            return;
        }

        Contract2 tokenContract = element.getContract();

        // Re-picking the contract the tool already shows does nothing.
        if (Contract2.isSame(tool.getContract(), tokenContract)) {
            return;
        }

        if (acceptQuote(tokenContract)) {
            return;
        }

        // rejected contract: restore the previous entry
        editor.setSelectedItem(editor.getPreviousItem());
        // Besides reverting the combo, the rejected element is removed from the config's stored
        // elements.
        tool.getConfig().removeElement(element);
    }

    static veldaren.contract.ContractComboEditor editorOf(AllocationContractEditor owner) {
        return owner.editor;
    }

    static boolean tryAcceptQuote(AllocationContractEditor owner, Contract2 contract) {
        return owner.acceptQuote(contract);
    }

    static AllocationToolWindow2 toolOf(AllocationContractEditor owner) {
        return owner.tool;
    }

}

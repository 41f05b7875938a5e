package trader.quotedetails;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import jclient.Contract2;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.QuoteElementSource;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;

/**
 * The contract pane of a quote details tab: a contract editor in a panel, with the history of
 * picked contracts it offers. A contract chosen in the editor is shown by the pane's target.
 */
class PaneState implements QuoteElementSource {

    /** How many picked contracts the editor remembers. */
    private static final int HISTORY_SIZE = 20;

    private final QuoteDetailsOwner target;
    private final ArQuoteElements history = new ArQuoteElements();
    private final ContractComboEditor editor;
    private final ContractEditorAdapter adapter;
    private final JPanel panel = new JPanel(new BorderLayout());

    PaneState(QuoteDetailsOwner target) {
        this.target = target;
        this.editor = new ContractComboEditor(this);
        this.adapter = new ContractEditorAdapter(this, editor);
        panel.setOpaque(false);
        panel.add(editor, BorderLayout.CENTER);
    }

    /** The owner that shows the contracts chosen in the pane. */
    static QuoteDetailsOwner targetOf(PaneState state) {
        return state.target;
    }

    ContractComboEditor getEditor() {
        return editor;
    }

    JPanel getPanel() {
        return panel;
    }

    /** Makes the menu the pane's context menu. */
    void setMenu(QuoteDetailsMenu menu) {
        panel.setComponentPopupMenu(menu);
        editor.setComponentPopupMenu(menu);
    }

    /** Stops following the editor and empties the pane. */
    void destroy() {
        adapter.detach();
        panel.removeAll();
        history.clear();
    }

    @Override
    public ArQuoteElements getElements() {
        return history;
    }

    /** Puts the picked contract first in the history, dropping the oldest beyond its size. */
    @Override
    public void addContract(Object editorId, Contract2 contract) {
        if (contract == null || Contract2.isEmpty(contract)) {
            return;
        }
        QuoteElement element = QuoteElement.fromContract(contract);
        history.remove(element);
        history.add(0, element);
        while (history.size() > HISTORY_SIZE) {
            history.remove(history.size() - 1);
        }
    }

    @Override
    public void removeElement(QuoteElement element) {
        history.remove(element);
    }
}

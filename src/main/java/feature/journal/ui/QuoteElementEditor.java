/*
 * Contract combo for the quote dialog that, just before its popup opens, merges the contracts
 * collected on the journal toolbar into the provider's list. The tab's window-group contract is
 * first added to that collection, then each collected element is copied over unless already
 * present, and the items are refreshed.
 */
package feature.journal.ui;

import feature.company.fundamentals.logic.SectionsListener;

import java.awt.Color;

import feature.group.GroupManager;
import jclient.Contract2;

import belvalio.WindowGroup;

import veldaren.AbstractComboEditor;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractItemRenderer;

import trader.configuration.data.ArQuoteElements;
import trader.configuration.data.QuoteElement;
import trader.tab.ActivatableContainer;

class QuoteElementEditor extends ContractComboEditor {

    final QuoteElementDialog dialog;
    final ActivatableContainer tab;
    private jcolumn.ColumnSelection column;

    QuoteElementEditor(QuoteElementDialog dialog, SectionsListener provider,
                       Color background,
                       Color foreground, ActivatableContainer tab) {
        super(provider, background, foreground);
        this.dialog = dialog;
        this.tab = tab;
    }

    @Override
    protected AbstractComboEditor createPopupEditor(Object valueObject) {
        return new ItemList(this, this, new ContractItemRenderer());
    }

    @Override
    public void onBeforeShowPopup() {
        super.onBeforeShowPopup();
        // Without a provider the merge is skipped.
        if (QuoteElementDialog.getProvider(dialog) == null) {
            return;
        }

        //start with element from group id
        if (tab != null) {
            WindowGroup group = tab.getWindowGroup();
            Contract2 contract = GroupManager.getInstance().getContract(group);
            if (!Contract2.isEmpty(contract)) {
                QuoteElement element = QuoteElement.fromContract(contract);
                // The group contract is added to the toolbar's collection on every popup opening;
                // addIfAbsent later keeps repeats out of the provider's list.
                JournalToolBar.getQuoteElements(dialog.owner).add(element);
            }
        }

        // add the collected elements missing from the provider's list
        ArQuoteElements elements = QuoteElementDialog.getProvider(dialog).getElements();
        JournalToolBar.getQuoteElements(dialog.owner).stream().forEach(item -> addIfAbsent(elements, item));
        refreshItems();
    }

    /**
     * Skips items the list already contains, as judged by its contains check; with flags() set
     * nothing is added.
     */
    private static void addIfAbsent(ArQuoteElements elements, QuoteElement item) {
        if (AlgoHintState.flags() != null) {
            return;
        }
        boolean known = elements.contains(item);
        if (!known) {
            elements.add(item);
        }
    }

    /** The contract fields the combo shows, as the dialog chose them; null while it chose none. */
    jcolumn.ColumnSelection getColumn() {
        return column;
    }

    /**
     * Repaints so the combo redraws with the new column choice.
     */
    void setColumn(jcolumn.ColumnSelection column) {
        this.column = column;
        repaint();
    }

}

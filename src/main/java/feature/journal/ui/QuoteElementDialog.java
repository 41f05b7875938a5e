/*
 * Modal dialog that lets the user pick a quote contract for the journal toolbar. It builds a
 * contract combo editor wired to dialog-owned listeners, preselects the contract of the current
 * tab's window group, then sizes and shows itself from within the constructor. On OK, a chosen
 * contract goes to the toolbar's selection listener; with none set, onOk returns false.
 */
package feature.journal.ui;

import feature.company.fundamentals.logic.ElementsProvider;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import jclient.ClientContext;
import jclient.Contract2;

import feature.group.GroupManager;

import belvalio.WindowGroup;

import veldaren.BladeEditableComboMode;
import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractEditor$ID;

import jutils.BaseDialog;

import trader.common.ComponentListeners;
import trader.common.ComponentUtils;
import trader.common.tag.TagLabel;
import trader.common.tag.Tags;
import trader.configuration.data.ArQuoteElements;
import trader.tab.ActivatableContainer;

class QuoteElementDialog extends BaseDialog {

    private static final int padding = 5;

    private final JLabel label = ContractComboEditor.createLabel();
    private QuoteElementEditor quoteCombo;
    private Contract2 selectedElement;
    /**
     * Created empty here; helper classes reach it through getQuoteElements.
     */
    private final ArQuoteElements quoteElements = new ArQuoteElements();
    /**
     * Element provider handed to the combo editor; QuoteElementEditor checks it before filling the
     * popup.
     */
    private final ElementsProvider provider
            = new DialogElementsProvider(this);

    final JournalToolBar owner;

    public QuoteElementDialog(JournalToolBar owner, Window window) {
        super(window);
        this.owner = owner;
        setModal(true);
        setTitle(Tags.QUOTE_DIALOG_TITLE.text());
        buildUi();
    }

    private void buildUi() {
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.setBorder(ComponentUtils.createDialogBorder(owner.getJournalFont()));


        panel.add(new TagLabel(Tags.QUOTE_DIALOG_LABEL));
        panel.add(ComponentUtils.createGap());

        // The owning tab can be null; the combo editor's popup and the preselection below both
        // skip their group lookup then.
        ActivatableContainer tab = JournalToolBar.getTabContext(owner).getTab();

        quoteCombo = new QuoteElementEditor(this, provider, UIManager.getColor("BASE.textBox.background"), UIManager.getColor("BASE.textSecondary.foreground"), tab);
        quoteCombo.setEditorId(ContractEditor$ID.NULL);
        quoteCombo.setThemeKey("Classic");
        quoteCombo.configureEditor();
        quoteCombo.setFocusable(false);

        quoteCombo.configurePopup();
        quoteCombo.watermark(Tags.QUOTE_WATERMARK.text());
        quoteCombo.setMode(BladeEditableComboMode.VIEW);
        quoteCombo.setEditorBackground(UIManager.getColor("BASE.textBox.background"));

        // This local ContractDisplayState named provider is a different object from the provider field
        // passed to the editor above.
        ContractDisplayState provider = new ContractDisplayState(this);

        SelectionActionListener action = new SelectionActionListener(this, quoteCombo);

        OptionExerciseDataColumn column = new OptionExerciseDataColumn(this, quoteCombo, provider);
        quoteCombo.addActionListener(action);
        quoteCombo.setColumn(column);

        ComponentListeners.install(quoteCombo, new ToggleFlagActionListener(this, quoteCombo, provider));

        Component components = ComponentUtils.flowPanel(0, new Component[]{label, ComponentUtils.wrap(quoteCombo, BorderLayout.WEST)});

        panel.add(components);
        setContent(panel);

        // With flags() set, the dialog returns here unsized and unshown, skipping preselection.
        if (AlgoHintState.flags() != null) {
            return;
        }

        // Preselects the contract linked to the tab's window group, if that group has a non-empty
        // one.
        if (tab != null) {
            WindowGroup group = tab.getWindowGroup();
            if (AlgoHintState.flags() != null) {
                return;
            }
            if (group != null) {
                Contract2 contract = GroupManager.getInstance().getContract(group);
                if (AlgoHintState.flags() != null) {
                    return;
                }
                if (!Contract2.isEmpty(contract)) {
                    setSelection(contract);
                }
            }
        }
        // Font, button relayout and pack run before display so the packed size fits the journal
        // font; as the dialog is modal, display does not return until it closes, so the
        // constructor blocks until then.
        ComponentUtils.applyFont(owner.getJournalFont(), this);
        getButtonBar().refresh();
        pack();
        display();
    }

    /**
     * Keeps the chosen contract for onOk and shows it in the combo.
     */
    private void setSelection(Contract2 contract) {
        selectedElement = contract;
        quoteCombo.setContract(selectedElement);
    }

    /**
     * Forwards the selection only when one is set and then returns true; with flags() set it
     * instead only reports whether the selection is unset.
     */
    @Override
    public boolean onOk() {
        if (AlgoHintState.flags() != null) {
            return Contract2.isUnset(selectedElement);
        }
        if (!Contract2.isUnset(selectedElement)) {
            JournalToolBar.getSelectionListener(owner).contractSelected(selectedElement);
            return true;
        }
        return false;
    }

    /**
     * Package-level accessors for the dialog's listeners and its combo editor.
     */
    static ArQuoteElements getQuoteElements(QuoteElementDialog dialog) {
        return dialog.quoteElements;
    }

    static ElementsProvider getProvider(QuoteElementDialog dialog) {
        return dialog.provider;
    }

    static ClientContext getClientContext() {
        return clientContext();
    }

    static void applySelection(QuoteElementDialog dialog, Contract2 contract) {
        dialog.setSelection(contract);
    }

    static ContractComboEditor getQuoteCombo(QuoteElementDialog dialog) {
        return dialog.quoteCombo;
    }

    /** The session the dialog belongs to. */
    private static ClientContext clientContext() {
        return ClientContext.getInstance();
    }

    /** Shows the dialog over its owner. */
    private void display() {
        positionDialog();
        setVisible(true);
    }

    /** The bar of the dialog's OK and Cancel buttons. */
    private ButtonBar getButtonBar() {
        return new ButtonBar(getButtonPanel());
    }

    /** The bar of the dialog's buttons; refreshing lays it out again, e.g. after a font change. */
    private static final class ButtonBar {
        private final JPanel panel;

        ButtonBar(JPanel panel) {
            this.panel = panel;
        }

        void refresh() {
            if (panel != null) {
                panel.revalidate();
                panel.repaint();
            }
        }
    }
}

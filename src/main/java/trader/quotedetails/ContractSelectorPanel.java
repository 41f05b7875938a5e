/*
 * Lets the user pick the contract of a quote details window, using a combo editor shown inside a
 * contract info panel. The constructor registers a model listener on the owner's state and commit
 * and selection listeners on the editor. While QuoteDetailsOwner's static state is null it also
 * adds a focus listener to a text-field editor and a popup mouse listener to the panel.
 * onModelContractUpdated, reached through notifyContractUpdated, pushes the state's contract into
 * the editor and the info panel. destroy removes the editor, panel and state listeners and
 * releases the editor and info panel; the static helpers give the package's listener classes
 * access to private members.
 */
package trader.quotedetails;

import feature.company.fundamentals.logic.SectionsListener;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jclient.Contract2;

import veldaren.contract.ContractComboEditor;
import veldaren.contract.ContractInfoPanel;

import jutils.StringUtils;

import twslaunch.trader.common.Disposable;

public class ContractSelectorPanel
extends JPanel
implements Disposable {
    private final QuoteDetailsOwner owner;
    private final ContractComboEditor editor;
    private final ContractInfoPanel contractPanel;
    private QuoteDetailsMenu menu;
    /**
     * Stays null while the static state is set; AWT ignores a null listener on removal, so destroy
     * needs no check.
     */
    private MouseListener mouseListener;
    /**
     * Listeners are held in fields so destroy removes the same instances that were added.
     */
    private final ModelEventHandler modelListener = new ContractModelListener(this);
    private final SectionsListener contractListener = new ContractChangeListener(this);
    private final ActionListener commitListener;
    private final ActionListener selectionListener;

    
    public ContractComboEditor getContractEditor() {
        return editor;
    }
    
    public JPanel getContractPanel() {
        return contractPanel;
    }
    
    public ContractSelectorPanel(final QuoteDetailsOwner owner) {
        this.owner = owner;

        this.editor = new ContractComboEditor(contractListener);
        // The linked flag comes from the owner's content and is set before configure runs.
        this.editor.setLinked(owner.getOrMakeContent().isLinked());
        this.editor.configure();
        this.editor.setDisplayLimit(-1);
        this.editor.setThemeKey("Classic");
        contractPanel = new ContractInfoPanel(editor, true);

        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        // Removed again in destroy.
        this.owner.getTabGroup().addModelListener(modelListener);
        this.commitListener = new EditorCommitListener(this, editor);
        this.selectionListener = new EditorSelectionListener(this, editor);
        this.editor.addActionListener(commitListener);
        this.editor.addSelectionListener(selectionListener);

        setLayout(new BoxLayout(this, BoxLayout.LINE_AXIS));
        setOpaque(false);

        Component singleEditor = this.editor.getEditor().getEditorComponent();
        if (flags == null) {
            if (singleEditor instanceof JTextField) {
                final JTextField field = (JTextField) singleEditor;
    
                field.addFocusListener(new EditorFocusListener(this, field));
            }
            mouseListener = new RowPopupListener(this);
            addMouseListener(mouseListener);
        }
    }

    public void setMenu(QuoteDetailsMenu menu) {
        this.menu = menu;
    }

    @Override
    public void destroy() {
        this.editor.removeActionListener(commitListener);
        this.editor.removeSelectionListener(selectionListener);
        // The selection listener is also taken off the inner editor's action listeners.
        this.editor.getEditor().removeActionListener(selectionListener);
        removeMouseListener(mouseListener);

        menu = null;
        this.owner.getTabGroup().removeModelListener(modelListener);

        this.editor.destroy();
        contractPanel.release();
    }
    
    private void onModelContractUpdated() {
        // Both the editor and the info panel get the state's contract; the local named editor
        // below shadows the field, so the combo editor is reached as this.editor.
        final Contract2 contract = owner.getTabGroup().getContract();
        editor.setContract(contract);
        StringUtils[] flags = QuoteDetailsOwner.getStaticState();
        contractPanel.setContract(contract);

        Component editor = owner.getWindow();
        if (flags == null) {
            if (editor != null) {
                // The base content's isAlwaysOff returns false, so the tab is shown unless a
                // subclass overrides it.
                if (!owner.getOrMakeContent().isAlwaysOff()) {
                    owner.getWindow().showTab(owner.getContent());
                }
            }
        }
        editor = this.editor.getEditor().getEditorComponent();

        if (!(editor instanceof JTextField)) {
            return;
        }
        final JTextField field = (JTextField) editor;
        
        // Selecting the whole text makes the next keystroke replace the shown symbol.
        field.setSelectionStart(0);
        field.setSelectionEnd(field.getText().length());
    }

    static void notifyContractUpdated(ContractSelectorPanel panel) {
        panel.onModelContractUpdated();
    }

    static QuoteDetailsOwner ownerOf(ContractSelectorPanel panel) {
        return panel.owner;
    }

    static QuoteDetailsMenu menuOf(ContractSelectorPanel panel) {
        return panel.menu;
    }
}

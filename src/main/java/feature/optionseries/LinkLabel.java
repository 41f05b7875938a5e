package feature.optionseries;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import veldaren.contract.ContractComboEditor;
import veldaren.wintab.ContractSearcher;
import veldaren.wintab.WinTabContext;

/**
 * The header of an option series window: its settings, the contract search of its tab and the
 * panel holding the contract editor the underlying is typed into.
 */
public class LinkLabel {

    /** The panel that holds the header's contract editor. */
    static class HeaderPanel extends JPanel {
        private static final long serialVersionUID = 1L;

        private final ContractComboEditor contractEditor;

        HeaderPanel(ContractComboEditor contractEditor) {
            super(new BorderLayout());
            this.contractEditor = contractEditor;
            add(contractEditor, BorderLayout.CENTER);
        }

        ContractComboEditor getContractEditor() {
            return contractEditor;
        }
    }

    private final OptionSeriesConfig state;
    private final ContractSearcher winTabInfo;
    private final HeaderPanel header;

    public LinkLabel(OptionSeriesConfig state, ContractSearcher winTabInfo, ContractComboEditor contractEditor) {
        this.state = state;
        this.winTabInfo = winTabInfo;
        this.header = new HeaderPanel(contractEditor);
    }

    /** The settings of the window the header belongs to. */
    public OptionSeriesConfig getState() {
        return state;
    }

    /** The panel with the contract editor, to be placed in the window's header. */
    public JPanel getHeaderComponent() {
        return header;
    }

    /** The context the window's tab searches and selects contracts through. */
    public WinTabContext createTabContext() {
        return new OptionSeriesWinTabContext(this);
    }

    static ContractSearcher accessWinTabInfo(LinkLabel owner) {
        return owner.winTabInfo;
    }

    static HeaderPanel accessHeader(LinkLabel owner) {
        return owner.header;
    }

    /**
     * The option series panel the header is shown in: the panel holding the header component;
     * null while the header is shown in none.
     */
    static OptionSeriesPanel accessPanel(LinkLabel owner) {
        return owner == null ? null
                : (OptionSeriesPanel) javax.swing.SwingUtilities.getAncestorOfClass(OptionSeriesPanel.class, owner.header);
    }

    /** The settings of the session, which say which combo modes the header offers. */
    static belvalio.Settings getContext() {
        return jclient.ClientContext.getInstance().getSettings();
    }

    /** The session whose settings record what the user did in the header. */
    static jclient.ClientContext getSettingsSource() {
        return jclient.ClientContext.getInstance();
    }

    /** The session a record goes to when the first source has not recorded it yet: the current one. */
    static jclient.ClientContext getFallbackSettingsSource() {
        return jclient.ClientContext.current();
    }
}

package feature.optionchain.ui;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import trader.option.data.OptionTraderConfig;

import veldaren.contract.ContractComboEditor;
import veldaren.wintab.ContractSearcher;
import veldaren.wintab.WintabDescriptor;

/**
 * Controls an option chain shown in a sidecar: its settings, the contract search of its tab and
 * the panel holding the contract editor.
 */
public class OptionChainSidecarController extends trader.tab.Tab {

    /** The panel that holds the sidecar's contract editor. */
    static class EditorPanel extends JPanel {
        private final ContractComboEditor editor;

        EditorPanel(ContractComboEditor editor) {
            super(new BorderLayout());
            this.editor = editor;
            add(editor, BorderLayout.CENTER);
        }

        ContractComboEditor editor() {
            return editor;
        }
    }

    private final OptionTraderConfig config;
    private final ContractSearcher searcher;
    private final EditorPanel editorPanel;

    public OptionChainSidecarController(OptionTraderConfig config, ContractSearcher searcher, ContractComboEditor editor) {
        // A sidecar tab has no content page of its own: it shows the chain's contract editor.
        super(null);
        this.config = config;
        this.searcher = searcher;
        this.editorPanel = new EditorPanel(editor);
        add(editorPanel);
    }

    /** The settings of the chain. */
    public OptionTraderConfig config() {
        return config;
    }

    /** What the sidecar's tab shows: its contract editor, search and menu flavour. */
    public WintabDescriptor descriptor() {
        return new TabDescriptor(this);
    }

    static ContractSearcher searcher(OptionChainSidecarController controller) {
        return controller.searcher;
    }

    static EditorPanel editorPanel(OptionChainSidecarController controller) {
        return controller.editorPanel;
    }
}

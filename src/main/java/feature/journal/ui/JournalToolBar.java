package feature.journal.ui;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelListener;

/**
 * The bar above a journal window's note table: it shows how many notes the table holds.
 */
public class JournalToolBar extends JPanel {

    private final AlgoHintState context;
    private final EntryFilter table;
    private final JLabel countLabel = new JLabel();
    private final TableModelListener countListener = e -> refresh();

    public JournalToolBar(AlgoHintState context, EntryFilter table) {
        super(new FlowLayout(FlowLayout.LEFT, 4, 2));
        this.context = context;
        this.table = table;
        setOpaque(false);
        add(countLabel);
        table.getModel().addTableModelListener(countListener);
        refresh();
    }

    public void applyFont(Font font) {
        if (font != null) {
            countLabel.setFont(font);
        }
    }

    /** Shows the number of notes again. */
    public void refresh() {
        int count = table.getModel().getRowCount();
        countLabel.setText(count == 1 ? "1 note" : count + " notes");
    }

    /** Stops following the table. */
    public void destroy() {
        table.getModel().removeTableModelListener(countListener);
    }

    AlgoHintState getContext() {
        return context;
    }

    /** The font of the journal, as its settings give it; the bar's own font when they give none. */
    public Font getJournalFont() {
        feature.font.FontType type = context == null ? null : context.getFontSettings();
        Font font = type == null ? null : type.font();
        return font != null ? font : getFont();
    }

    /** Listens for the contract picked for the journal, e.g. in the quote element dialog. */
    @FunctionalInterface
    public interface ContractSelectionListener {
        void contractSelected(jclient.Contract2 contract);
    }

    /** The tab window the journal bar stands in. */
    public static final class TabContext {
        private final JournalToolBar bar;

        TabContext(JournalToolBar bar) {
            this.bar = bar;
        }

        /** The tab window of the bar; null while the bar stands in no tab window. */
        public trader.tab.ActivatableContainer getTab() {
            java.awt.Window window = javax.swing.SwingUtilities.getWindowAncestor(bar);
            return window instanceof trader.tab.ActivatableContainer ? (trader.tab.ActivatableContainer) window : null;
        }
    }

    private final java.util.List<trader.configuration.data.QuoteElement> quoteElements = new java.util.ArrayList<>();
    private final java.util.List<ContractSelectionListener> selectionListeners = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final ContractSelectionListener selectionDispatcher = this::onContractSelected;

    public void addSelectionListener(ContractSelectionListener listener) {
        if (listener != null) {
            selectionListeners.add(listener);
        }
    }

    public void removeSelectionListener(ContractSelectionListener listener) {
        selectionListeners.remove(listener);
    }

    /** Keeps the picked contract among the recent quote elements and tells the listeners. */
    private void onContractSelected(jclient.Contract2 contract) {
        if (jclient.Contract2.isEmpty(contract)) {
            return;
        }
        trader.configuration.data.QuoteElement element = trader.configuration.data.QuoteElement.fromContract(contract);
        if (!quoteElements.contains(element)) {
            quoteElements.add(element);
        }
        for (ContractSelectionListener listener : selectionListeners) {
            listener.contractSelected(contract);
        }
    }

    static TabContext getTabContext(JournalToolBar bar) {
        return new TabContext(bar);
    }

    static ContractSelectionListener getSelectionListener(JournalToolBar bar) {
        return bar.selectionDispatcher;
    }

    /** The quote elements picked for the journal so far, in the order they were picked. */
    static java.util.List<trader.configuration.data.QuoteElement> getQuoteElements(JournalToolBar bar) {
        return bar.quoteElements;
    }
}

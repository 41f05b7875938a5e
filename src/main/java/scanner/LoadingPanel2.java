package scanner;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Font;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

import trader.common.tag.Tags;

/**
 * The results view beside a scanner's results table: shows "loading" until the scan's contracts
 * arrive, then the contracts in rank order, with the row picked in the table named below them.
 */
class LoadingPanel2 extends JPanel {

    private static final String LOADING_CARD = "LOADING";
    private static final String RESULTS_CARD = "RESULTS";

    private final ScannerResultsPane pane;
    private final CardLayout cards = new CardLayout();
    private final JLabel loadingLabel = new JLabel(Tags.LOADING.text(), SwingConstants.CENTER);
    private final DefaultListModel<String> contracts = new DefaultListModel<>();
    private final JList<String> list = new JList<>(contracts);
    private final JLabel selectionLabel = new JLabel();
    private boolean active = true;

    LoadingPanel2(ScannerResultsPane pane) {
        super();
        this.pane = pane;
        setLayout(cards);
        JPanel results = new JPanel(new BorderLayout());
        results.add(new JScrollPane(list), BorderLayout.CENTER);
        results.add(selectionLabel, BorderLayout.SOUTH);
        add(loadingLabel, LOADING_CARD);
        add(results, RESULTS_CARD);
        cards.show(this, LOADING_CARD);
    }

    /** Drops the contracts shown and waits for the next ones. */
    void reset() {
        contracts.clear();
        selectionLabel.setText("");
        cards.show(this, LOADING_CARD);
    }

    /** Shows the scan's contracts in rank order. */
    void setContracts(Contracts result) {
        contracts.clear();
        if (result != null) {
            for (Contract c : result) {
                String description = c.getDescription();
                contracts.addElement(c.getRank() + ". " + (description != null ? description : String.valueOf(c.getContractID())));
            }
        }
        cards.show(this, RESULTS_CARD);
    }

    /** Names the row picked in the results table. */
    void showInstrument(String key) {
        selectionLabel.setText(key != null ? key : "");
    }

    /** An inactive view keeps what it shows but takes no input. */
    void setActive(boolean active) {
        this.active = active;
        list.setEnabled(active);
    }

    boolean isActive() {
        return active;
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (list != null) {
            list.setFont(font);
            loadingLabel.setFont(font);
            selectionLabel.setFont(font);
        }
    }

    /** Empties the view for good when its pane closes. */
    void destroy() {
        contracts.clear();
        removeAll();
    }

    ScannerResultsPane getPane() {
        return pane;
    }
}

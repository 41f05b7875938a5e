package feature.reuters2.fundamentals;

import java.awt.BorderLayout;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import feature.company.ratios.RatingsListener;
import feature.company.ratios.RatingsSource;
import feature.description.DescriptionItems;
import feature.desktop.tiles.TileContent;

import jclient.ClientContext;
import jclient.Contract2;

/**
 * The view of a fundamentals tile: the contract's title, its fundamental ratios as fetched from
 * the ratios service, and the order buttons.
 */
public class FundamentalsPanel extends TileContent {

    private final Reuters2FundamentalsTab tab;
    private final JLabel titleLabel = new JLabel();
    private final JTextArea ratiosArea = new JTextArea();
    private final FundamentalsOrderPanel orderPanel;
    private Contract2 shownContract;

    public FundamentalsPanel(Reuters2FundamentalsTab tab) {
        super(tab);
        this.tab = tab;
        setLayout(new BorderLayout());
        ratiosArea.setEditable(false);
        orderPanel = new FundamentalsOrderPanel(tab);
        add(titleLabel, BorderLayout.NORTH);
        add(new JScrollPane(ratiosArea), BorderLayout.CENTER);
        add(orderPanel, BorderLayout.SOUTH);
    }

    /** The contract the tile shows. */
    public Contract2 getContract() {
        return tab.getContract();
    }

    public FundamentalsOrderPanel getOrderPanel() {
        return orderPanel;
    }

    /**
     * Asks the ratios service for the ratios of the contract shown; the answer comes as a signal to
     * process, or the future fails with the service's reason.
     */
    public CompletableFuture<FetchSignal> fetch() {
        CompletableFuture<FetchSignal> result = new CompletableFuture<>();
        Contract2 contract = getContract();
        ClientContext.getInstance().getRatiosService().request(contract, new RatingsListener() {
            @Override
            public void onRatings(Contract2 c, RatingsSource ratings) {
                result.complete(new FetchSignal(FundamentalsPanel.this, c, ratings));
            }

            @Override
            public void onRatingsError(Contract2 c, String reason) {
                result.completeExceptionally(new IllegalStateException(reason));
            }
        });
        return result;
    }

    /** Shows the ratios one a line, as "name=value". */
    void showRatings(RatingsSource ratings) {
        StringBuilder text = new StringBuilder();
        if (!RatingsSource.isEmpty(ratings)) {
            DescriptionItems items = ratings.getView(null);
            for (int i = 0; i < items.size(); i++) {
                text.append(items.getItem(i)).append('\n');
            }
        }
        ratiosArea.setText(text.toString());
        ratiosArea.setCaretPosition(0);
        shownContract = getContract();
    }

    /** Shows the title of the contract and clears ratios of another contract. */
    public void updateView() {
        Contract2 contract = getContract();
        titleLabel.setText(Contract2.isEmpty(contract) ? "" : contract.getSymbol() + " " + contract.getDescription());
        if (Contract2.isEmpty(contract) || !Objects.equals(contract, shownContract)) {
            ratiosArea.setText("");
        }
        revalidate();
        repaint();
    }
}

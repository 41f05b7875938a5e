package portfolio;

import feature.partitions.PartitionSource;
import feature.partitions.Portfolio;
import feature.partitions.Position;
import feature.partitions.PositionUpdate;
import feature.partitions.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import javax.swing.SwingUtilities;

import jclient.Contract2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Takes the portfolio of the page's account request to the page: the loaded portfolio becomes the
 * page's portfolio and fills its rows and cash rows, later updates change them. The done task, when
 * given, runs after the first load.
 */
class AccountHolder implements RequestCallback {
    private static final Logger logger = LogManager.getLogger(AccountHolder.class);

    private final ClassicPortfolioPage page;
    private final PartitionSource source;
    private final Runnable done;

    AccountHolder(ClassicPortfolioPage page, PartitionSource source, Runnable done) {
        this.page = page;
        this.source = source;
        this.done = done;
    }

    /** The source the holder's account is requested from. */
    static PartitionSource getSource(AccountHolder holder) {
        return holder.source;
    }

    @Override
    public void onLoaded(Portfolio portfolio) {
        ClassicPortfolioPage.setPortfolio(page, portfolio);
        portfolio.setPnlKinds(ClassicPortfolioPage.getPnlKinds(page), null);
        Map<Integer, Contract2> contracts = new HashMap<>();
        for (Position position : portfolio.getPositions()) {
            if (position.getContract() != null) {
                contracts.put(position.getConid(), position.getContract());
            }
        }
        ClassicPortfolioPage.onPortfolioLoaded(page, portfolio, contracts);
        // Rows are changed on the event thread, after the row events posted above.
        SwingUtilities.invokeLater(() -> {
            ClassicPortfolioPage.updateCashRows(page, portfolio);
            if (done != null) {
                done.run();
            }
        });
    }

    @Override
    public void onUpdate(PositionUpdate update) {
        ClassicPortfolioPage.onPositionUpdate(page, update, update.getContracts());
        SwingUtilities.invokeLater(() -> ClassicPortfolioPage.updateCashRows(page, update));
    }

    @Override
    public void onFailed(String reason) {
        logger.info("Positions of {} not loaded: {}", source, reason);
    }
}

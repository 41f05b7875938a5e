package feature.bot.statemachine;

import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistDatabase;
import feature.watchlist.WatchlistDatabase$Storage;
import feature.watchlist.WatchlistList;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import jclient.ClientContext;
import jclient.Contract2;

import trader.qx.WatchlistKey;

/**
 * What the bot knows of the user's session besides the settings: the contract in view and the
 * conids of the portfolio positions, of the watchlists and of the contract's competitors. Each
 * set is loaded once, when first asked for, and its future completes with true when loaded.
 */
public class BotEnvironment extends BotSettings {
    private final Contract2 contract;
    private volatile Set<Integer> portfolioConids = Collections.emptySet();
    private volatile Set<Integer> watchlistConids = Collections.emptySet();
    private volatile Set<Integer> competitorConids = Collections.emptySet();
    private CompletableFuture<Boolean> portfolioReady;
    private CompletableFuture<Boolean> watchlistReady;
    private CompletableFuture<Boolean> competitorsReady;

    public BotEnvironment(ClientContext session) {
        this(session, Contract2.EMPTY);
    }

    public BotEnvironment(Contract2 contract) {
        this(ClientContext.getInstance(), contract);
    }

    public BotEnvironment(ClientContext session, Contract2 contract) {
        super(session);
        this.contract = contract != null ? contract : Contract2.EMPTY;
    }

    /** The contract the user is looking at; Contract2.EMPTY when none. */
    public Contract2 getContract() {
        return contract;
    }

    /** Completes with true once the conids of the portfolio positions are read. */
    public synchronized CompletableFuture<Boolean> getPortfolioReady() {
        if (portfolioReady == null) {
            portfolioReady = CompletableFuture.supplyAsync(() -> {
                portfolioConids = readPortfolio();
                return Boolean.TRUE;
            });
        }
        return portfolioReady;
    }

    /** Completes with true once the conids of the watchlist instruments are read. */
    public synchronized CompletableFuture<Boolean> getWatchlistReady() {
        if (watchlistReady == null) {
            watchlistReady = CompletableFuture.supplyAsync(() -> {
                watchlistConids = readWatchlists();
                return Boolean.TRUE;
            });
        }
        return watchlistReady;
    }

    /**
     * Completes with true once the competitors of the contract are known. A contract without a
     * conid has none; otherwise they are set by whoever learns them (setCompetitorConids).
     */
    public synchronized CompletableFuture<Boolean> getCompetitorsReady() {
        if (competitorsReady == null) {
            competitorsReady = new CompletableFuture<>();
            if (Contract2.isEmpty(contract) || contract.getConid() <= 0) {
                competitorsReady.complete(Boolean.TRUE);
            }
        }
        return competitorsReady;
    }

    public Set<Integer> getPortfolioConids() {
        return portfolioConids;
    }

    public Set<Integer> getWatchlistConids() {
        return watchlistConids;
    }

    public Set<Integer> getCompetitorConids() {
        return competitorConids;
    }

    /** Sets the competitors of the contract and completes their future. */
    public void setCompetitorConids(Set<Integer> conids) {
        competitorConids = Collections.unmodifiableSet(new LinkedHashSet<>(conids));
        getCompetitorsReady().complete(Boolean.TRUE);
    }

    private static Set<Integer> readPortfolio() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(jalrotor.PortfolioType.IB.portfolio().getConidSet()));
    }

    private static Set<Integer> readWatchlists() {
        Set<Integer> conids = new LinkedHashSet<>();
        WatchlistList watchlists = WatchlistDatabase.getWatchlists(WatchlistDatabase$Storage.DEFAULT);
        if (watchlists != null) {
            for (Watchlist watchlist : watchlists) {
                if (watchlist.getContent() == null) {
                    continue;
                }
                for (Contract2 instrument : WatchlistKey.instrumentsOf(watchlist.getContent())) {
                    if (!Contract2.isEmpty(instrument) && instrument.getConid() > 0) {
                        conids.add(instrument.getConid());
                    }
                }
            }
        }
        return Collections.unmodifiableSet(conids);
    }
}

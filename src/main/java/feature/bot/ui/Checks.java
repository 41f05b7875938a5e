package feature.bot.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Consumer;

import feature.watchlist.Watchlist;
import feature.watchlist.WatchlistManager;

import jclient.BlotterComponent;
import jclient.Contract2;
import jclient.CustomTable;
import jclient.TickerEntry;

import trader.common.tag.Tags;
import trader.qx.MetaColumnContent;
import trader.qx.QuoteMatrixContent;
import trader.qx.QuoteMatrixContent$Type;
import trader.qx.WatchlistKey;

/**
 * Adds a contract to a page or a watchlist after checking it may go there. The add methods
 * answer with a text: {@link #NOT_ADDED} when nothing was added. The check methods add the
 * contract once it passed and answer null, else the error that kept it out.
 */
public final class Checks {

    /** The answer of addToPanel when the contract was not added. */
    public static final String NOT_ADDED = "Ticker was not added to watchlist";

    private Checks() {
    }

    /**
     * Adds the contract to the page when the page takes tickers and lacks it; the listener hears
     * of the page then. Answers NOT_ADDED when nothing was added, else the text telling where
     * it went.
     */
    public static String addToPanel(Contract2 contract, BlotterComponent page, Consumer<BlotterComponent> onAdded) {
        if (page == null || Contract2.isEmpty(contract) || !page.canAddTickers() || page.contains(contract)) {
            return NOT_ADDED;
        }
        page.addContract(contract.getConid(), contract.getExchange(), true);
        if (onAdded != null) {
            onAdded.accept(page);
        }
        return Tags.ADDED_TO_PANEL.format(new String[] { page.getTitle() });
    }

    /**
     * Adds the contract to the page a watchlist tab shows, when the page takes tickers and lacks
     * it; null then, else the error.
     */
    public static String validateForPanel(Object panel, Contract2 instrument) {
        BlotterComponent page = panel instanceof Component ? pageIn((Component) panel) : null;
        if (page == null || Contract2.isEmpty(instrument)) {
            return NOT_ADDED;
        }
        if (!page.canAddTickers()) {
            return Tags.READ_ONLY_MESSAGE.text();
        }
        if (page.contains(instrument)) {
            return Tags.DUPLICATE_ENTRY.text();
        }
        page.addContract(instrument.getConid(), instrument.getExchange(), true);
        page.setDirty(true);
        return null;
    }

    /**
     * Adds the contract to the first sheet of the watchlist and saves it, when the watchlist is
     * one of the user's own and, unless duplicates are allowed, lacks it; null then, else the
     * error.
     */
    public static String validate(Contract2 instrument, boolean allowDuplicates, Watchlist watchlist) {
        if (watchlist == null || Contract2.isEmpty(instrument)) {
            return NOT_ADDED;
        }
        QuoteMatrixContent content = watchlist.getContent();
        if (content == null || content.getType() != QuoteMatrixContent$Type.ORDINAL) {
            return Tags.READ_ONLY_MESSAGE.text();
        }
        if (!allowDuplicates) {
            for (Contract2 listed : WatchlistKey.instrumentsOf(content)) {
                if (sameContract(listed, instrument)) {
                    return Tags.DUPLICATE_ENTRY.text();
                }
            }
        }
        Watchlist updated = watchlist.copy();
        QuoteMatrixContent updatedContent = updated.getContent();
        if (updatedContent.getColumns().isEmpty()) {
            updatedContent.getColumns().add(new MetaColumnContent());
        }
        TickerEntry entry = new TickerEntry();
        entry.setInstrument(instrument);
        entry.setSymbol(instrument.getSymbol());
        entry.setExchange(instrument.getExchange());
        updatedContent.getColumns().get(0).getEntries().add(entry);
        WatchlistManager.getInstance().save(updated);
        return null;
    }

    /** Whether the answer of a check is an error: any answer but null. */
    public static boolean isError(String answer) {
        return answer != null;
    }

    private static boolean sameContract(Contract2 a, Contract2 b) {
        return a.getConid() > 0 ? a.getConid() == b.getConid() : a.equals(b);
    }

    /** The first page the component shows, itself or among its children. */
    private static BlotterComponent pageIn(Component c) {
        if (c instanceof CustomTable) {
            return ((CustomTable) c).page();
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                BlotterComponent page = pageIn(child);
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }
}

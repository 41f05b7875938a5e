package feature.bot.statemachine;

import jcolumn.Layout;

/**
 * The throwaway column layout a quote fetch builds its table over: it holds only the requested
 * columns and is never saved.
 */
public class BotQuoteDataFetcher$QuoteDataFetchLayout extends Layout {
    private static final long serialVersionUID = 1L;

    public BotQuoteDataFetcher$QuoteDataFetchLayout() {
        super("QuoteDataFetch");
    }
}

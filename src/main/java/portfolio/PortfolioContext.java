package portfolio;

import java.util.concurrent.Executor;

/**
 * What a page of the portfolio's orders works with: the executor its portfolio work, such as
 * taking in transfers in batches, runs on away from the event thread.
 */
public interface PortfolioContext {

    /** Runs the page's portfolio work. */
    Executor getExecutor();
}

package portfolio;

import java.util.concurrent.Executor;

import jclient.ClientContext;

/**
 * The context of an orders page made without one: its portfolio work runs on the session's
 * executor.
 */
class MissingContractDetailsColumn implements PortfolioContext {

    @Override
    public Executor getExecutor() {
        return ClientContext.getInstance().getExecutor();
    }
}

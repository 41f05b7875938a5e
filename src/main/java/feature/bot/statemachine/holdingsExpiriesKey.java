package feature.bot.statemachine;

import java.util.concurrent.CompletableFuture;

import jclient.Contract2;

/**
 * The state a bot session runs its current command in: the command and the contract it is about
 * go into the context every NLP request made in it carries, and what the bot knows of the user's
 * session (the portfolio and watchlists) is loaded for it.
 */
public class holdingsExpiriesKey extends BotState {
    private volatile BotEnvironment bot;

    public holdingsExpiriesKey(BotEnvironment bot) {
        super(null, null);
        this.bot = bot;
    }

    /** What the bot knows of the user's session for the contract the state is about. */
    public BotEnvironment getBot() {
        return bot;
    }

    /** Makes the command the one the state runs: its name and parameters go into the context. */
    public void setCommand(ClearTargetPctButton command) {
        getContext().put("command", command.getName());
        getContext().put("parameters", command.getParameters());
    }

    /**
     * Takes the contract a lookup found as the one the state is about; null, when nothing was
     * found, leaves the state as it was.
     */
    public void applyLookupResult(Contract2 contract) {
        if (Contract2.isEmpty(contract)) {
            return;
        }
        bot = new BotEnvironment(bot.getClient(), contract);
        getContext().put("conid", contract.getConid());
    }

    /** Completes once the conids of the portfolio positions and of the watchlists are read. */
    public CompletableFuture<Void> awaitReady() {
        BotEnvironment environment = bot;
        return CompletableFuture.allOf(environment.getPortfolioReady(), environment.getWatchlistReady());
    }

    @Override
    public String toString() {
        return "context " + getContext();
    }
}
